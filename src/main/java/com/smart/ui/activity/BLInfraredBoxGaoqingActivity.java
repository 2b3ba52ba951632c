/*
 * Send-based remote screen for one box type. BLBoxCodeGaoqing supplies the key codes and
 * activity_bl_box_gaoqing supplies the buttons. The title is the control's name, or a default
 * label when that name is blank or no control exists, and initKeyCodes changes nothing.
 */
package com.smart.ui.activity;

import com.ctc.itv.melvetra.R;
import com.smart.constant.BLBoxCodeGaoqing;
import com.smart.constant.BaseBoxCode;
import com.melvetra.utils.StringUtils;

/**
 * <p>
 * <b>高清机顶盒页面</b>
 * </p>
 */
public class BLInfraredBoxGaoqingActivity extends BLInfraredBoxSendActivity {

	@Override
	protected void initTitle() {
		if(controlModel != null) {
			setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "高清机顶盒"), 0);
		} else {
			setTitle(R.drawable.ym_any_back, "高清机顶盒", 0);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bl_box_gaoqing;
	}

	@Override
	protected void initKeyCodes() {}

	@Override
	protected BaseBoxCode createBoxCode() {
		return new BLBoxCodeGaoqing();
	}

}
