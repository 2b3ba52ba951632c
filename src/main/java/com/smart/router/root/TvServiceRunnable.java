package com.smart.router.root;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.melvetra.root.BaseApplication;

/**
 * Binds the TV proxy service for the application's start (startTVService): once it is bound, the
 * application's proxyTVService is the service, and the TV screens can be opened.
 */
public class TvServiceRunnable implements Runnable {

	private final Context context;

	public TvServiceRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		context.bindService(new Intent(context, MelvetraItvProxyService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				BaseApplication.proxyTVService = IProxyTVService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				BaseApplication.proxyTVService = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
