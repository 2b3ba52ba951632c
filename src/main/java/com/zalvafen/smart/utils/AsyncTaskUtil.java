/*
 * Runs caller work against an authenticated PlatformService off the main thread. The background
 * step exchanges the stored access_token for an AccessTokenBean, wraps it in the my_ecloud_session
 * Session and passes the service to onAsyncTask. Whatever that returns, or null if any step
 * throws, is handed to onAsyncTaskFinish on the main thread.
 */
package com.zalvafen.smart.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;

public class AsyncTaskUtil {

	/**
	 * Must be called on the UI thread, as AsyncTask.execute requires.
	 */
	public static void startAsyncTask(final Context context,
			final AsyncTaskListener asyncTaskListener) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				FrontendService frontendService = ECloudServiceFactory.get().createSessionService();
				String acountToken = SharedPreferencesUtil.getString("access_token");
				Object result = null;
				try {
					AccessTokenBean tokenBean = frontendService.getAccessTokenBye189AccessToken(acountToken);
					Session session = Session.get("my_ecloud_session", tokenBean);
					PlatformService platformService = ECloudServiceFactory.get().createPlatformService(session);
					result = asyncTaskListener.onAsyncTask(platformService);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				asyncTaskListener.onAsyncTaskFinish(result);
			}
		}.execute();
	}

	public interface AsyncTaskListener {
		Object onAsyncTask(PlatformService platformService);

		void onAsyncTaskFinish(Object result);
	}

}
