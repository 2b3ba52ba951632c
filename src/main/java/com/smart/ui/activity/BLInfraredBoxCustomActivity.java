/*
 * Custom set-top-box screen built on the study base. Its title is the control's name, or a default
 * label when that name is blank or no control exists. It uses the activity_bl_tv layout, and its
 * sub-view and listener hooks do nothing.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.StringUtils;

/**
 * <p>
 * <b>自定义机顶盒页面</b>
 * </p>
 */
public class BLInfraredBoxCustomActivity extends BLInfraredBoxStudyActivity {

	@Override
	protected void initTitle() {
		if(controlModel != null) {
			setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "其他机顶盒"), 0);
		} else {
			setTitle(R.drawable.ym_any_back, "其他机顶盒", 0);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bl_tv;
	}

	@Override
	protected void setupSubViews() {}

	@Override
	protected void setupListeners() {
	}

}
