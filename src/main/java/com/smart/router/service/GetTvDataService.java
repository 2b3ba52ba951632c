/*
 * Service with no binding whose every start creates a new DataFetcher for this service, replacing
 * the previous one.
 */
package com.smart.router.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.smart.router.utils.DebugLog;

public class GetTvDataService extends Service 
{
   DataFetcher dataFetcher;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		DebugLog.i("tags", "=======================create service=====");
		Log.e("dddddddd", "yyyyyyyyyyyyyyyyyy");
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Delegates to onStart so both start paths run the same code.
		onStart(intent, startId);
		// 1 is START_STICKY: after being killed the service is recreated with a null intent.
		return 1;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		dataFetcher = new DataFetcher(this);
		super.onStart(intent, startId);
	}

}
