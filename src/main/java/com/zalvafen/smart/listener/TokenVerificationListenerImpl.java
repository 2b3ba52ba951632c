/*
 * Responds to verification failures within an Activity. Having no network opens the
 * network-settings flow, and the Activity finishes if the user cancels. A missing account app
 * brings up a dialog that either installs it or falls back to login. That fallback creates an
 * AccountLogin, registers its receiver for the "TelecomAccount" action, starts verification and
 * hands on the listener given at construction. Account errors are ignored.
 */
package com.zalvafen.smart.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;

import com.ctc.itv.melvetra.R;
import com.zalvafen.smart.authorize.AccountLogin;
import com.zalvafen.smart.manager.ApkManger;
import com.zalvafen.smart.network.NetWorkSetting;
import com.zalvafen.smart.utils.MyLogUtil;

public class TokenVerificationListenerImpl implements
		TokenVerificationListener {
	private Activity context;
	private AccountLogin.AccountListener accountListener;
	/**
	 * Set only when the user declines installation; it is protected, so subclasses can reach that
	 * login.
	 */
	protected AccountLogin accountManager;

	public TokenVerificationListenerImpl(Activity context,
			AccountLogin.AccountListener accountListener) {
		this.context = context;
		this.accountListener = accountListener;
	}

	@Override
	public void disEnableNetWork() {
		MyLogUtil.i("disEnableNetWork------------");
		NetWorkSetting workSetting = new NetWorkSetting();
		workSetting
				.setListener(new NetWorkSetting.NetWorkSettingListener() {

					@Override
					public void onNetWorkSetting() {

					}

					@Override
					public void cancelNetWorkSetting() {
						// Cancelling the settings flow ends the hosting Activity.
						context.finish();
					}
				});

		workSetting.setNetworkMethod(context);
	}

	@Override
	public void acountError() {

	}

	@Override
	public void noneSetupTelecom() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.install_hint_content));

		builder.setPositiveButton(R.string.install,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ApkManger.install(context);
					}
				});

		builder.setNegativeButton(R.string.donot_install,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each decline builds a new AccountLogin and registers another receiver,
						// replacing the previous reference in this field.
						accountManager = new AccountLogin(
								context);
						IntentFilter intentFilter = new IntentFilter(
								"TelecomAccount");
						context.registerReceiver(accountManager
								.getTelecomReciver(), intentFilter);
						accountManager.getTelecomReciver().Registered = true;
						accountManager.requestVerify();
						accountManager.setAccountListener(accountListener);

					}
				});

		builder.create().show();
	}

}
