/*
 * AuthListener for DownloadApkActivity. It turns a result Bundle into an AuthResult2, sends it on
 * the activity's replyMessenger, marks the web view finished and closes the activity. onError
 * sends a network-error result the same way. showProgress and hideProgress toggle the title-bar
 * spinner, and hideProgress also dismisses the loading dialog.
 */
package cn.com.chinatelecom.account.lib.webauth;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import java.net.URLDecoder;

import cn.com.chinatelecom.account.lib.apk.AuthResult2;

final class LoginCallback implements AuthListener {
	private final DownloadApkActivity activity;

	LoginCallback(DownloadApkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Bundle result) {

		AuthResult2 loginResult = new AuthResult2();
		Message loginMessage = Message.obtain();
		try {
			// A missing or non-numeric "result" throws here, so the catch block reports what -1,
			// code 20481 and an "account error" message.
			loginResult.resultCode = Integer
					.parseInt(result.getString("result"));
			// Code 0 copies the account fields. A missing or bad "userId" throws after they are
			// copied, so the catch block replaces code 0 with 20481.
			if (loginResult.resultCode == 0) {
				loginResult.userToken = result
						.getString("userToken");
				loginResult.utExpiresIn = result.getString("utExpiresIn");
				loginResult.accessToken = result
						.getString("accessToken");
				loginResult.atExpiresIn = result
						.getString("atExpiresIn");
				loginResult.openId = result.getString("openId");
				loginResult.nickName = result.getString("nickName");
				loginResult.userIconUrl = result
						.getString("userIconUrl");
				loginResult.userIconUrl2 = result
						.getString("userIconUrl2");

				loginResult.resultMessage = "成功";

				loginResult.userId = Long
						.parseLong(result.getString("userId"));

				loginResult.userName = result.getString("userName");
				loginResult.mailp = result.getString("mailp");
			} else if (!TextUtils
					.isEmpty(result.getString("error_description"))) {

				loginResult.resultMessage = URLDecoder.decode(!TextUtils
						.isEmpty(result.getString("msg")) ? result.getString("msg")
						: result.getString("error_description"));

			}
			// what is 0 for any parsed code, nonzero included.
			loginMessage.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			loginMessage.what = -1;
			loginResult.resultCode = 20481;
			loginResult.resultMessage = "帐号错误";
		}
		loginMessage.obj = loginResult;
		if (activity.replyMessenger != null) {
			try {
				activity.replyMessenger.send(loginMessage);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// The flag is set and the activity finished even when no messenger exists or the send
		// fails.
		activity.webView.finished = true;
		activity.finish();
	}

	@Override
	public final void onError() {
		AuthResult2 authResult = new AuthResult2();
		Message authMessage = Message.obtain();
		authMessage.what = -1;
		// Network failure: what -1, code 8193, "network error" message.
		authResult.resultCode = 8193;
		authResult.resultMessage = "网络错误";
		authMessage.obj = authResult;
		if (activity.replyMessenger != null) {
			try {
				activity.replyMessenger.send(authMessage);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}		
		activity.webView.finished = true;
		activity.finish();
	}

	@Override
	public final void showProgress() {
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public final void hideProgress() {
		activity.setProgressBarIndeterminateVisibility(false);
		if(activity.progressDialog!=null && activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
	}
}
