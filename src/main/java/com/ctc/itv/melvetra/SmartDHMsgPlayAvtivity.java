/*
 * Plays back a short recorded clip around the time of a device message. bindView reads the device
 * and the message from the intent extras, builds the play window inside layout_play, then asks
 * DaHuaUtil whether local records exist for that time. Playback starts only after that check
 * succeeds. A failed check or a failing player result shows a toast and closes the screen, and
 * onDestroy releases the play window.
 */
package com.ctc.itv.melvetra;

import android.widget.RelativeLayout;

import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.dahua.bean.DhMessageInfo;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_EventListener;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_PlayWindow;
import com.melvetra.base.camera.dahua.listener.EventListener;
import com.melvetra.base.camera.interfaces.CheckLocalRecordListener;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.root.BaseActivity;

public class SmartDHMsgPlayAvtivity extends BaseActivity {

    RelativeLayout playLayout;
    DeviceBean deviceBean;
    DhMessageInfo messageInfo;
    LCOpenSDK_PlayWindow playWindow;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_smart_message_play;
    }

    @Override
    public void bindView() {
        super.bindView();
        // Both extras are read before checkLocalRecords runs, because it uses messageInfo and
        // deviceBean right away.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("CAM_BUNDLE");
        messageInfo = (DhMessageInfo) getIntent().getSerializableExtra("MSG_BUNDLE");
        playLayout = (RelativeLayout) findViewById(R.id.layout_play);
        // initPlayWindow must come first because the success callback in checkLocalRecords calls
        // playWindow.
        initPlayWindow();
        checkLocalRecords();
    }


    private void initPlayWindow() {
        playWindow = new LCOpenSDK_PlayWindow();
        playWindow.initPlayWindow(this, playLayout, 0);
        playWindow.setWindowListener(new LCOpenSDK_EventListener(new EventListener() {
            @Override
            public void onPlayerResult(int i, final String msg, final int what) {

                // The result is handled on the UI thread because it shows a toast and finishes the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A what of 99, or a msg of "0", "1" or "3", counts as a failure and
                        // closes the screen. Any other combination is ignored, and playback
                        // carries on.
                        if (what == 99) {
                            toast("播放失败");
                            finish();
                        } else if (msg.equals("0") || msg.equals("1") || msg.equals("3")) {
                            toast("播放失败");
                            finish();
                        }
                    }
                });
            }
        }));


    }

    private void checkLocalRecords() {
        DaHuaUtil.getInstance().checkLocalRecords(messageInfo.getTime(), deviceBean.getDeviceId(), new CheckLocalRecordListener() {
            @Override
            public void onSuccess(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The range is the message time minus and plus 5*1000. A time of 1000000
                        // gives 995000 to 1005000.
                        playWindow.playRtspPlaybackByUtcTime(DaHuaUtil.session, deviceBean.getDeviceId(), 0, messageInfo.getTime()-5*1000, messageInfo.getTime()+5*1000);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("查找录像失败");
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the window that initPlayWindow created.
        playWindow.uninitPlayWindow();

    }
}
