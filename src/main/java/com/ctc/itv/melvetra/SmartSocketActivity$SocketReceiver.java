package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.smart.router.utils.ProcessUtil;

/**
 * Turns the service's replies into handler messages so the activity reacts through its handler.
 */
public class SmartSocketActivity$SocketReceiver extends BroadcastReceiver {

	final SmartSocketActivity activity;
	
	public SmartSocketActivity$SocketReceiver(SmartSocketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message message = new Message();
		String command = intent.getStringExtra("command");
		if ("getSocketState".equals(command)) {
			message.what = 65558;
			// state is -1 when the extra is missing. task may be null, which applyTaskJson treats
			// as "timing off".
			int state = intent.getIntExtra("state", -1);
			String task = intent.getStringExtra("task");
			message.arg1 = state;
			message.obj = task;
			activity.handler.sendMessage(message);
		} else if ("setSocketStateSuccess".equals(command)) {
			message.what = 65557;
			activity.handler.sendMessage(message);
		} else if ("SocketRequestFailure".equals(command)) {
			// A failure only closes the progress dialog.
			ProcessUtil.dismissProgressdialog();
		}
	}
}
