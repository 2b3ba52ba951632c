/*
 * Activity that only supplies its layout; all other behavior comes from BaseActivity.
 */
package com.ctc.itv.melvetra.action;

import com.ctc.itv.melvetra.R;
import com.melvetra.root.BaseActivity;

public class SmartGateWayAction extends BaseActivity{
	
	private static final String TAG = SmartGateWayAction.class.getSimpleName();

	@Override
	protected int getLayoutId() {
		return R.layout.smart_gateway_action;
	}
}
