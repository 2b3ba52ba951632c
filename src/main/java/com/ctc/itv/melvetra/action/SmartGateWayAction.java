package com.ctc.itv.melvetra.action;

import com.melvetra.root.BaseActivity;

/**
 * Declares only a tag and adds nothing to BaseActivity.
 */
public class SmartGateWayAction extends BaseActivity{
	
	private static final String TAG = SmartGateWayAction.class.getSimpleName();
}
