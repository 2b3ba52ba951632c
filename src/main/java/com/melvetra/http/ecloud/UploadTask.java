package com.melvetra.http.ecloud;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.melvetra.bean.FileCotent;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Runs one command on the home gateway's upload tasks (list, pause, resume, delete) with no
 * dialog, so a service may poll with it. Unlike ECloudTask each instance stands alone and cancels
 * no other. The result goes to the Handler under the caller's code, a gateway error under 19 and
 * any other failure under 17, as ECloudTask posts them.
 */
public class UploadTask extends AsyncTask<Object, Void, Object> {

	private final Handler handler;
	private final int what;
	private final GatewayService gatewayService;
	private final String token;

	private UploadTask(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
		gatewayService = GatewayServiceFactory.get().createGatewayService(
				Uri.decode(SharePrefUtils.getString("udpPath", "http://" + AppConfig.gatewayIp + ":10000")));
		token = SharePrefUtils.getString("eCloudtoken", "");
	}

	public static UploadTask getInstance(Handler handler, int what) {
		return new UploadTask(handler, what);
	}

	/** params[0] is an ActionType; the pause, resume and delete commands take the task id next. */
	@Override
	protected Object doInBackground(Object... params) {
		try {
			switch ((ActionType) params[0]) {
			case GETGATEWAYFILELIST:
				return gatewayService.getUploadFileList(FileCotent.Command.GETUPLOADLIST, token);
			case PAUSEUPLOADFILETAS:
				gatewayService.pauseUploadFileTask(FileCotent.Command.SUSPENDUPLOAD, (String) params[1], token);
				break;
			case RECOVERYUPLOADFILETASK:
				gatewayService.recoveryUploadFileTask(FileCotent.Command.RECOVERUPLOAD, (String) params[1], token);
				break;
			case DELUPLOADFILETASK:
				gatewayService.delUploadFileTask(FileCotent.Command.DELUPLOAD, (String) params[1], token);
				break;
			}
		} catch (GatewayResponseException | IOException | CancellationException e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		int code = result instanceof GatewayResponseException ? FileCotent.Command.LocalError
				: result instanceof Exception ? FileCotent.Command.NETERROR : what;
		handler.sendMessage(handler.obtainMessage(code, result));
	}

	public enum ActionType {
		GETGATEWAYFILELIST, PAUSEUPLOADFILETAS, RECOVERYUPLOADFILETASK, DELUPLOADFILETASK
	}
}
