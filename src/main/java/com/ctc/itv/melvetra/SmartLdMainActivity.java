/*
 * Main screen for one camera. init reads the "CameraBean" extra, then sets the inherited file
 * helper and display name from it. setIntent maps a numeric id to the media, settings, history or
 * message screen and forwards the same device so that screen can read its own extra. The message
 * count comes from LDNotifierUtils.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;

import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.base.camera.activity.BaseMainActivity;
import com.melvetra.base.camera.receiver.LDNotifierUtils;
import com.melvetra.base.camera.util.LanDingFile;

/**
 * 兰丁主页面
 */
public class SmartLdMainActivity extends BaseMainActivity {

    /**
     * Assigned in init and forwarded unchanged in every intent built by setIntent.
     */
    DeviceInfo deviceInfo;

    /**
     * 获取 extra,初始化 util,初始化 name
     */
    @Override
    public void init() {
        // 获取extra
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CameraBean");
        util = new LanDingFile(deviceInfo.getDeviceId());
        name = deviceInfo.getName();
    }

    /**
     * 利用 id 判断需要跳转的页面,设置 intent
     */
    @Override
    public Intent setIntent(Intent intent, int id) {
        // Ids 1 to 4 each get a target class and the device under "CameraBean", the key
        // SmartLdHistoryActivity.getExtra reads back.
        switch (id){
            case 1:
                intent.setClass(this, SmartLdMediaActivity.class);
                intent.putExtra("CameraBean", deviceInfo);
                return intent;
            case 2:
                intent.setClass(this, SmartLdSettingActicity.class);
                intent.putExtra("CameraBean", deviceInfo);
                return intent;
            case 3:
                intent.setClass(this, SmartLdHistoryActivity.class);
                intent.putExtra("CameraBean", deviceInfo);
                return intent;
            case 4:
                intent.setClass(this, SmartLdMessageActivity.class);
                intent.putExtra("CameraBean", deviceInfo);
                return intent;
        }
        // Any other id gets no intent, so the caller receives null.
        return null;

    }

    /**
     * 获取消息通知
     */
    @Override
    public int getMessage() {
        return LDNotifierUtils.getNum();
    }

    /**
     * 设置图片
     */
    @Override
    public int setPic() {
        // Uses the same drawable that the history screen uses as its default cover.
        return R.drawable.ld_camera_fm;
    }
}
