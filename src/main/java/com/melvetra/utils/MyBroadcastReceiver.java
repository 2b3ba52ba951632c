package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private static final String Tag = "BroadcastReceiver";
	private static final String BIND_ACTION = "com.ctc.melvetra.plugcommand";
	private String command = "";
	private String AppName = "";
	public static String username = "";
	public static String userid = "";
	public static String phone = "";
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Log.i(Tag, "已接收");
		if (intent.getAction().equals(BIND_ACTION)) {
			command = intent.getStringExtra("Operation");
			AppName = intent.getStringExtra("AppName");
			SharedPreferences sp = context.getSharedPreferences("oauth",
					Context.MODE_APPEND);
			String access_token = sp.getString("access_token", "");
			if (command.equals("gettoken")) {
				Intent it = new Intent();
				it.putExtra("token", access_token);
				if (AppName.equals("xunlei")) {
					it.putExtra("phone", phone);
				} else if (AppName.equals("eControl")) {
					it.putExtra("username", username);
					it.putExtra("userid", userid);
				}
				it.setAction("com.melvetra.smart.otherLogin");
				mContext.sendBroadcast(it);
			} else if (command.equals("get_login_status")) {
				int status = 0;// 0为登陆ok 1为需要登陆，2为未绑定
				Boolean flag = false;
				if (AppName.equals("TianYi ")) {
					Toast.makeText(mContext,
							"dddddddddddddgggggggggg" + AppName, 1000).show();
					Boolean router = (AppConfig.serverUrl == null || AppConfig.serverUrl
							.equals("")) ? false : true;
					if (TextUtils.isEmpty(access_token)) {// 未登陆
						status = router ? 1 : 2;
					}

					Intent i = new Intent();
					i.putExtra("token", access_token);
					i.putExtra("status", status);
					i.putExtra("Operation", "get_login_status");
					i.setAction("com.melvetra.smart.otherLogin");
					mContext.sendBroadcast(i);

				}
			}
		}
	}
}
