/*
 * Add screen for the wulian gateway. It shows a progress dialog in initView, starts binding the
 * scanned string with no verification code from initListener, and supplies the first message model
 * for the stored record.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.smart.db.Logger;
import com.smart.model.SmartEquipAddMsgModel;
import com.melvetra.utils.ProgressDialogUtils;

public class SmartEquipAddScanHFWulianActivity extends SmartEquipAddScanHFActivity {

    private static final String TAG11 = SmartEquipAddScanHFWulianActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_equip_add_scan_hf_wulian;
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "添加页面", 0);
    }

    @Override
    protected void initView() {
        ProgressDialogUtils.show(this, "", false);
    }

    @Override
    protected void initListener() {
        bindDevice(deviceType, scanStr, null);
    }

    @Override
    protected SmartEquipAddMsgModel buildMsgModel() {
        // Requires a non-empty msgModels list, or get(0) throws IndexOutOfBoundsException.
        Logger.logError(TAG11, " device id = " + msgModels.get(0).deviceId);
        return this.msgModels.get(0);
    }

}
