/*
 * TV remote screen built on the learn-or-send logic of BLInfraredBoxStudyActivity. It supplies
 * only its layout and a title from the control's name with a fixed fallback, and adds no listeners
 * or sub-views.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.StringUtils;

public class BLInfraredTVActivity extends BLInfraredBoxStudyActivity {

    @Override
    protected void initTitle() {
        if (controlModel != null) {
            setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "智能电视"), 0);
        } else {
            setTitle(R.drawable.ym_any_back, "智能电视", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bl_tv;
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void setupSubViews() {

    }
}
