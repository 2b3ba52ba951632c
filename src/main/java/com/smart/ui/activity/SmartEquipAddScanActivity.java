/*
 * Scan screen that SmartEquipAddListActivity opens for a WL_Gateway. It reuses
 * SmartScanCaptureActivity, adds no listeners, and returns 200 from getScanResultCode, the result
 * code the list screen checks for request 257. The back icon closes it.
 */
package com.smart.ui.activity;

import android.view.View;

import com.ctc.itv.melvetra.SmartScanCaptureActivity;
import com.ctc.itv.melvetra.R;

public class SmartEquipAddScanActivity extends SmartScanCaptureActivity {
    private final String tag = SmartEquipAddScanActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_scan_capture;
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "扫描二维码", 0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getScanResultCode() {
        return 200;
    }

    @Override
    public void leftIconAction(View p) {
        super.leftIconAction(p);
        finish();
    }
}
