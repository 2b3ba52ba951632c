package com.galdarix.library.common.async;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：doInBackground 在新线程中执行，结果交给主线程上的 onPostExecute。
 */
public abstract class AsyncWork<Params, Progress, Result> {

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final void execute(final Params... params) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(getClass().getSimpleName()) {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
	}
}
