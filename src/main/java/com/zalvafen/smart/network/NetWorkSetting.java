package com.zalvafen.smart.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 没有网络时询问是否打开网络设置
 */
public class NetWorkSetting {

	public interface NetWorkSettingListener {
		void onNetWorkSetting();

		void cancelNetWorkSetting();
	}

	private NetWorkSettingListener listener;

	public void setListener(NetWorkSettingListener listener) {
		this.listener = listener;
	}

	public void setNetworkMethod(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						if (listener != null) {
							listener.onNetWorkSetting();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null) {
							listener.cancelNetWorkSetting();
						}
					}
				}).show();
	}
}
