/*
 * Shows the bind-success layout and closes itself one second after doInit, or at once when
 * imgClick is called; both paths send CLOSE to pHandler, which finishes the activity with a fade
 * transition.
 */
package com.torsazo.itv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ctc.itv.melvetra.R;

/**
 * 绑定成功页面，一秒后或点击页面时关闭
 */
public class BindSuccessActivity extends BaseActivity {

	private Handler pHandler;
	private static final int CLOSE = 1;
	@Override
	public void doInitFindView() {
		
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		pHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == CLOSE) {
					// The transition is set just before finish, so the closing animation uses
					// enteralpha and fade_out.
					overridePendingTransition(R.anim.enteralpha, android.R.anim.fade_out);
					BindSuccessActivity.this.finish();
				}
			};
		};
		pHandler.sendEmptyMessageDelayed(CLOSE, 1 * 1000);
	}

	@Override
	public void requestData() {
		
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_bind_success;
	}
	
	public void imgClick(View v){
		pHandler.sendEmptyMessage(CLOSE);
	}

}
