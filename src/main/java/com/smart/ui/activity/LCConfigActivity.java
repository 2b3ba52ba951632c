/*
 * Sets up the shared config screen for the detection flow. Reset sets the title and button label,
 * show relabels the cancel text, and hide shows the gateway wave image. initConfigView wraps an
 * LcGatewayTask in an EquipAddTask that reports back to this activity.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.smart.togic.EquipAddTask;
import com.smart.togic.LcGatewayTask;

public class LCConfigActivity extends BaseConfigActivity {

    @Override
    protected void onConfigReset() {
        setTitle(R.drawable.ym_any_back, "检测", 0);
        if (fastUnionText != null) {
            fastUnionText.setText("检测");
        }
    }

    @Override
    protected void onConfigShow() {
        if (cancelText != null) {
            cancelText.setText("点击取消检测");
        }
    }

    @Override
    protected void onConfigHide() {
        showWaveAt(R.drawable.img_smart_fastunion_gateway);
    }

    @Override
    protected void onConfigStart() {
    }

    @Override
    protected void onConfigCancel() {
    }


    LcGatewayTask detector;

    @Override
    protected void initConfigView() {
        detector = new LcGatewayTask(this, equipId);
        // detector must already exist here, because the add task is built around it and is handed
        // equipId as well.
        configTask = new EquipAddTask(this, detector, equipId);
        configTask.setListener(this);
    }
}
