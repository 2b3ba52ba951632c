/*
 * Configures a device through the inherited configuration flow. initConfigView wraps a probe task
 * in an add task that reports back to this activity. The other hooks update the credentials on
 * start, cancel by device type, and set the labels and the wave image.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.smart.togic.CancelConfigTask;
import com.smart.togic.EquipAddTask;
import com.smart.togic.ProbeEquipTask;
import com.melvetra.utils.StringUtils;

/**
 * 快联配置界面
 */
public class BLConfigActivity extends BaseConfigActivity {

    /**
     * Kept as a field so that onConfigStart can push fresh credentials into the same probe task
     * that configTask wraps.
     */
    ProbeEquipTask config;

    @Override
    protected void initConfigView() {
        config = new ProbeEquipTask(this, ssid, password, equipTypeId);
        configTask = new EquipAddTask(this, config, equipId);
        configTask.setListener(this);
    }

    @Override
    protected void onConfigStart() {
        // The credentials are reapplied when either value is non-blank. If both are blank, the
        // task keeps the values it was built with.
        if (!StringUtils.isBlank(ssid) || !StringUtils.isBlank(password)) {
            config.setCredentials(ssid, password);
            configTask.setTask(config);
        }
    }

    @Override
    protected void onConfigCancel() {
        // Only types 1 to 4 send a cancel request. Any other type does nothing.
        switch (equipTypeId) {
            case 1:
            case 2:
            case 3:
            case 4:
                new CancelConfigTask(this, this).operation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigReset() {
        if (fastUnionText != null) {
            fastUnionText.setText("快联");
        }
    }

    @Override
    protected void onConfigShow() {
        if (cancelText != null) {
            cancelText.setText("点击取消快联");
        }
    }

    @Override
    protected void onConfigHide() {
        // Types 1 and 4 share the socket image, and other types show no wave.
        switch (equipTypeId) {
            case 1:
                showWaveAt(R.drawable.img_smart_fastunion_sokect);
                break;
            case 2:
                showWaveAt(R.drawable.img_smart_fastunion_environment);
                break;
            case 3:
                showWaveAt(R.drawable.img_smart_fastunion_control);
                break;
            case 4:
                showWaveAt(R.drawable.img_smart_fastunion_sokect);
                break;
            default:
                break;
        }
    }
}
