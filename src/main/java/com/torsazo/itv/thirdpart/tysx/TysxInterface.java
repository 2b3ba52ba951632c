package com.torsazo.itv.thirdpart.tysx;

import android.content.Context;
import android.os.AsyncTask;

import com.ctc.melvetra.itv.activity.BaseActivity;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.listener.OnGetLiveUrlCompleteListener;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.Gson;
import com.torsazo.itv.data.TysxAuth;
import com.torsazo.itv.http.callback.TysxLiveUrlCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The live TV service (天翼视讯) that plays a channel on the phone: its sign-in for this phone,
 * and a channel's live address for the player.
 */
public class TysxInterface {

	/** Signs this phone in to the service (a blocking call, off the main thread); an empty token when it fails. */
	public static TysxAuth loading(Context context) {
		TysxAuth auth = new TysxAuth();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AppData.TYSX_URL + "/auth?deviceId="
					+ URLEncoder.encode(AppData.meId == null ? "" : AppData.meId, "UTF-8")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			TysxAuth answer = new Gson().fromJson(bytes.toString("UTF-8"), TysxAuth.class);
			if (answer != null) {
				auth = answer;
			}
		} catch (Exception e) {
			auth.msg = e.toString();
		}
		return auth;
	}

	/**
	 * Asks for the channel's live address (AppData.tysxLiveUrl), signing in first where this phone
	 * has no sign-in yet; the screen hears of it in onComplete.
	 */
	public static void getTysxLiveUrl(final Context context, final Program program, boolean toPlayView) {
		if (toPlayView && context instanceof BaseActivity) {
			((BaseActivity) context).showTipsDialog("正在获取直播地址…");
		}
		final OnGetLiveUrlCompleteListener listener = (OnGetLiveUrlCompleteListener) context;
		if (AppData.tysxAuthInfo != null && StringUtils.isNotEmpty(AppData.tysxAuthInfo.token)) {
			requestLiveUrl(program, listener);
			return;
		}
		new AsyncTask<Void, Void, TysxAuth>() {
			@Override
			protected TysxAuth doInBackground(Void... params) {
				return loading(context);
			}

			@Override
			protected void onPostExecute(TysxAuth auth) {
				AppData.tysxAuthInfo = auth;
				requestLiveUrl(program, listener);
			}
		}.execute();
	}

	private static void requestLiveUrl(Program program, OnGetLiveUrlCompleteListener listener) {
		if (RequestController.tysxLiveUrl(program.tysxChannelLiveId, new TysxLiveUrlCallback(program, listener)) == null) {
			listener.onComplete(false, program);
		}
	}
}
