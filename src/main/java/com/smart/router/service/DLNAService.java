/*
 * Service that owns a UPnP ControlPoint and the ControlThread driving it, and shares the control
 * point with the rest of the app through BaseApplication. onCreate builds both and registers a
 * receiver for connectivity changes. Each start command resets or starts the thread. onDestroy
 * stops the thread and the control point, then unregisters the receiver.
 */
package com.smart.router.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.smart.router.root.BaseApplication;
import com.smart.router.thread.ControlThread;
import com.smart.router.utils.LogUtil;

import org.cybergarage.upnp.ControlPoint;

public class DLNAService  extends Service {
	private ControlPoint controlPoint;
	private ConnectivityReceiver connectivityReceiver;
	private ControlThread controlThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 初始化参数设置
	 */
	private void initialize() {
		Log.d("ZXX?", "服务启动 ");
		controlPoint = new ControlPoint();
		// Published so other components can reach it through getmControlPoint.
		BaseApplication.getIntance().setmControlPoint(controlPoint);
		controlThread = new ControlThread(controlPoint);
		registerConnectivityReceiver();
	} 
	
	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	private void shutdown() {
		stopControlThread();
		unregisterConnectivityReceiver();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		shutdown(); 
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startControlThread();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * An existing thread has its state set to 0, otherwise a new one is built from the current
	 * controlPoint. A live thread is then woken with awake instead of being started again, because
	 * Thread.start on a started thread throws IllegalThreadStateException.
	 */
	final void startControlThread() {
		
		if(controlThread != null) {
			LogUtil.d("DLNAService", "thread is not null");
			controlThread.setState(0);
		} else {
			LogUtil.d("DLNAService", "thread is null, create a new thread");
			controlThread = new ControlThread(controlPoint);
				
		}
		if(controlThread.isAlive()) {// 线程是否已经启动
			LogUtil.d("DLNAService", "thread is alive");
			controlThread.awake();
		} else {
			LogUtil.d("DLNAService", "start the thread");
			controlThread.start(); //starts the control thread
		}
	}
	
	/**
	 * Stops the thread before the control point and nulls both; the null check makes a second call
	 * do nothing.
	 */
	private void stopControlThread() {
		if(controlThread != null) {
			controlThread.stopThread();
			controlPoint.stop();
			controlThread = null;
			controlPoint = null;
			LogUtil.w("DLNAService", "stop dlna service" );
		}
		
	}
	
	private void registerConnectivityReceiver() {
		// Registered once; CONNECTIVITY_ACTION delivers network changes to ConnectivityReceiver,
		// which holds this service.
		if(connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(connectivityReceiver, intentFilter);		
		}
	}
	
	private void unregisterConnectivityReceiver() {
		if(connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
	
}
