/*
 * Set-top box remote screen that sends codes from BLBoxCodeZhongxing. It supplies that code table,
 * its layout, and a title from the control's name with a fixed fallback.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.smart.constant.BLBoxCodeZhongxing;
import com.smart.constant.BaseBoxCode;
import com.melvetra.utils.StringUtils;

public class BLInfraredBoxZhongxingActivity extends BLInfraredBoxSendActivity {

    @Override
    protected BaseBoxCode createBoxCode() {
        return new BLBoxCodeZhongxing();
    }

    @Override
    protected void initTitle() {
        // A null controlModel and a blank name both fall back to the same fixed title.
        if (controlModel != null) {
            setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "高清机顶盒"), 0);
        } else {
            setTitle(R.drawable.ym_any_back, "高清机顶盒", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bl_box_zhongxing;
    }

    @Override
    protected void initKeyCodes() {

    }

}
