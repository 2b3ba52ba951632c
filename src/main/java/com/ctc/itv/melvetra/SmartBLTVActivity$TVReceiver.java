package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 电视遥控器接收红外码学习结果的广播
 */

public class SmartBLTVActivity$TVReceiver extends BroadcastReceiver {
	final SmartBLTVActivity activity;

	public SmartBLTVActivity$TVReceiver(SmartBLTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String cmd = intent.getStringExtra("command");
		if ("getCodeSuccess".equals(cmd)) {// 学习成功
			Log.i("dawn", "get code success");
			String code = intent.getStringExtra("infraredCode");
			// keyId is -1 if the extra is missing. Both outcomes release busy and close the
			// dialog; any other command is ignored.
			int keyId = intent.getIntExtra("keyId", -1);
			this.activity.saveCode(code, keyId);
			this.activity.loadCodeList();
			this.activity.busy = false;
			this.activity.studyDialog.dismissDialog();

		} else if ("getCodeFailure".equals(cmd)) {// 学习失败
			Log.i("dawn", "get code failure");
			this.activity.busy = false;
			this.activity.studyDialog.dismissDialog();

		}

	}
}
