/*
 * Turns broadcasts from the socket service into messages on the activity's handler.
 * "getSocketState" carries the state int, defaulting to -1, and the task JSON string. The two
 * success commands map to their own codes, and "SocketRequestFailure" also dismisses the progress
 * dialog. Any other command is ignored and its Message is never sent.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.melvetra.utils.ProcessUtil;

public class SocketReceiver extends BroadcastReceiver{

	final SmartBLSocketActivity activity;

	public SocketReceiver(SmartBLSocketActivity smartBLSocketActivity) {
		activity = smartBLSocketActivity;
	}

	@Override
	public void onReceive(Context context, Intent smartSocketIntent) {
		Message msg = new Message();

		String command = smartSocketIntent.getStringExtra("command");
		if("getSocketState".equals(command)){
			msg.what = 65558;
			int state = smartSocketIntent.getIntExtra("state", -1);
			String task = smartSocketIntent.getStringExtra("task");
			msg.arg1 = state;
			msg.obj = task;
			activity.handler.sendMessage(msg);
		}else if("setSocketStateSuccess".equals(command)){
			msg.what = 65557;
			activity.handler.sendMessage(msg);
		}else if("setSocketTaskSuccess".equals(command)){
			msg.what = 65603;
			activity.handler.sendMessage(msg);
		}else if("SocketRequestFailure".equals(command)){
			ProcessUtil.dismissProgressdialog();
			msg.what = 65559;
			activity.handler.sendMessage(msg);
		}
	}
}
