/*
 * Gives empty bodies to the six overridden message-screen callbacks, so this screen loads and
 * clears nothing of its own.
 */
package com.ctc.itv.melvetra;

import com.melvetra.base.camera.activity.BaseMessageActivity;

public class SmartSDMessageActivity extends BaseMessageActivity {

	@Override
	public void getInstents() {
	}

	@Override
	public void getDates() {

	}

	@Override
	public void getAllDateByDay() {

	}

	@Override
	public void getAllDateByMonth() {

	}

	@Override
	public void getAllDateByYear() {

	}

	@Override
	public void cleanNotifile() {

	}

}
