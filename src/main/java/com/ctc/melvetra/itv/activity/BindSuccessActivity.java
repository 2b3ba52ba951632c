/*
 * Shows a bind-success screen that closes itself one second after opening, or at once through
 * imgClick. Both paths send CLOSE to a handler made in doInit, which sets a fade transition and
 * calls finish.
 */
package com.ctc.melvetra.itv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ctc.itv.melvetra.AnimResIds;
import com.ctc.itv.melvetra.LayoutIds;

/**
 * 绑定成功提示
 **/
public class BindSuccessActivity extends BaseActivity {

	private static final int CLOSE = 1;
	private Handler pHandler;

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_bind_success;
	}

	@Override
	public void doInitFindView() {
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		// Handler() binds to the looper of the thread running doInit, so the close also runs on
		// that thread.
		pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CLOSE:
					overridePendingTransition(AnimResIds.tv_enteralpha, android.R.anim.fade_out);
					finish();
					break;
				}
			}
		};
		pHandler.sendEmptyMessageDelayed(CLOSE, 1000);
	}

	@Override
	public void requestData() {
	}
	
	public void imgClick(View v){
		pHandler.sendEmptyMessage(CLOSE);
	}
}
