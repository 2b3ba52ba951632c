/*
 * Supplies BaseMainActivity's hooks for one camera passed as an SDBean under "CameraBean". init
 * sets the SaiDaFile helper and the name. setPic gives the default picture and getLayoutId
 * supplies this screen's own layout. setIntent sends menu choices 1, 2 and 3 to the media,
 * settings and history screens, attaching the same bean to each.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;

import com.melvetra.base.camera.activity.BaseMainActivity;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.melvetra.base.camera.util.SaiDaFile;

public class SmartSDMainActivity extends BaseMainActivity {

    SDBean sdBean;

    @Override
    public void init() {
        // The extra is required: if it is missing, sdBean is null and getId() on the next line
        // throws.
        sdBean = (SDBean) getIntent().getSerializableExtra("CameraBean");
        util = new SaiDaFile(sdBean.getId());
        name = sdBean.getName();
    }


    @Override
    public int getMessage() {
        return 0;
    }

    @Override
    public int setPic() {
        return R.drawable.sd_camera_fm;
    }

    @Override
    public Intent setIntent(Intent i, int which) {
        // Any value other than 1, 2 or 3 falls through to null.
        switch (which) {
            case 1:
                i.setClass(this, SmartSDMediaActivity.class);
                i.putExtra("CameraBean", sdBean);
                return i;
            case 2:
                i.setClass(this, SmartSDSettingActicity.class);
                i.putExtra("CameraBean", sdBean);
                return i;
            case 3:
                i.setClass(this, SmartSDHistoryActivity.class);
                i.putExtra("CameraBean", sdBean);
                return i;
        }
        return null;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sd_main;
    }

}
