/*
 * Receives JPush broadcast intents and dispatches each one by its action to the
 * IPushMessageReceiver hooks. A registration id writes the bind flag and id to
 * CommonSharedPreference, where PushConfig reads them, and then calls onBind. Custom messages go
 * to both onReceiverMessage overloads. Received and opened notifications become a NotifyModel for
 * onReceiverNotify or onUserClickNotify. Stop-push clears the binding through onUnBind(0).
 * Rich-push callbacks and connection changes are only logged, and any other action is logged as
 * unhandled.
 */
package com.meldelin.app.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.meldelin.app.lib.common.service.CommonSharedPreference;
import com.meldelin.app.lib.common.util.LogUtil;
import com.meldelin.app.lib.common.util.MyApplication;
import com.meldelin.app.lib.push.model.NotifyModel;
import com.meldelin.app.lib.push.model.PushProvider;

public class PushMessageReceiver4JPush extends BroadcastReceiver implements IPushMessageReceiver {

	private static final String TAG = "JPush";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// printBundle and most branches read this bundle, so the code expects every JPush intent
		// to carry extras.
		Bundle bundle = intent.getExtras();
		LogUtil.d(TAG, "[PushMessageReceiver4JPush] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// Runs with the receiver's context before any dispatch, so every hook runs after it.
		MyApplication.init(context);
		// Each constant is compared using equals on the constant itself, so a null action matches
		// no branch and reaches the final else.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtil.d(TAG, "[PushMessageReceiver4JPush] 接收Registration Id : " + regId);
			// Receiving a registration id alone counts as a successful bind; there is no error
			// code on this path.
			onRegister(regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
	        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	        LogUtil.d(TAG, "[PushMessageReceiver4JPush] 接收到推送下来的自定义消息: " + message);
	        onReceiverMessage(message);
	        onReceiverMessage(context, message);
	        
	    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	LogUtil.d(TAG, "[PushMessageReceiver4JPush] 接收到推送下来的通知");
	        // Defaults to -1 when the id extra is absent, so the model's notificationId becomes
	        // the string "-1".
	        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, -1);
	        LogUtil.d(TAG, "[PushMessageReceiver4JPush] 接收到推送下来的通知的ID: " + notifactionId);
	        
	        NotifyModel nodeModel = new NotifyModel();
	        nodeModel.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
	        // The alert text becomes the description, and the JSON extras become the body.
	        nodeModel.setDescription(bundle.getString(JPushInterface.EXTRA_ALERT));
	        nodeModel.setBody(bundle.getString(JPushInterface.EXTRA_EXTRA));
	        nodeModel.setNotificationId(String.valueOf(notifactionId));
	        
	        onReceiverNotify(nodeModel);
			
	    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        LogUtil.d(TAG, "[PushMessageReceiver4JPush] 用户点击打开了通知");
	        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID, -1);
	        LogUtil.d(TAG, "[PushMessageReceiver4JPush] 通知ID: " + notifactionId);
	        
	        NotifyModel nodeModel = new NotifyModel();
	        nodeModel.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
	        nodeModel.setDescription(bundle.getString(JPushInterface.EXTRA_ALERT));
	        // On the opened path the body is the alert text, not EXTRA_EXTRA, so the body equals
	        // the description.
	        nodeModel.setBody(bundle.getString(JPushInterface.EXTRA_ALERT));
	        nodeModel.setNotificationId(String.valueOf(notifactionId));
	        
	        onUserClickNotify(context, nodeModel);
	    } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
	        LogUtil.d(TAG, "[PushMessageReceiver4JPush] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	        
	    } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
	        // This flag is read from the intent directly, not from the bundle, and defaults to
	        // false.
	        boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
	        LogUtil.w(TAG, "[PushMessageReceiver4JPush]" + intent.getAction() + " connected state change to " + connected);
	    } else if (JPushInterface.ACTION_STOPPUSH.equals(intent.getAction())) {
	    	// Stop-push is reported as a successful unbind with code 0; the onUnBind in this class
	    	// clears the stored state itself.
	    	onUnBind(0);
	    } else {
	    	LogUtil.d(TAG, "[PushMessageReceiver4JPush] Unhandled intent - " + intent.getAction());
	    }
	}

	/**
	 * Stores the flag and id before calling onBind, so a hook that reads PushConfig sees the new
	 * registration id, which is stored as given.
	 */
	private void onRegister(String pushRegisterId) {
		CommonSharedPreference.getInstance().setBooleanValue(PushConfig.HAS_PUSH_BIND, true);
		CommonSharedPreference.getInstance().setStringValue(PushConfig.PUSH_USERID, pushRegisterId);
		
		onBind(pushRegisterId);
	}
	
	// 打印所有的 intent extra 数据
	private String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is an int and the connection flag is a boolean, so they need
			// their own typed getters; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
	    	}
		}
		return sb.toString();
	}
	
	@Override
	public void onBind(String pushRegisterId) {
		LogUtil.d(TAG, "onBind, pushRegisterID: " + pushRegisterId);
	}

	@Override
	public void onUnBind(int errorCode) {
		LogUtil.d(TAG, "onUnBind, errorCode: " + errorCode);
		// Unlike the Baidu receiver, this hook clears the state, so a subclass that overrides it
		// without calling super leaves the stored binding in place.
		CommonSharedPreference.getInstance().setBooleanValue(PushConfig.HAS_PUSH_BIND, false);
		CommonSharedPreference.getInstance().setStringValue(PushConfig.PUSH_USERID, "");
	}

	@Override
	public void onReceiverNotify(NotifyModel nodeModel) {
		LogUtil.d(TAG, "onReceiverNotify: " + nodeModel);
	}

	@Override
	public void onReceiverMessage(String msg) {
		LogUtil.d(TAG, "onReceiverMessage: " + msg);
	}
	
	@Override
	public void onReceiverMessage(Context context, String msg) {
		LogUtil.d(TAG, "onReceiverMessage context: " + context + ", msg: " + msg);
	}
	
	@Override
	public void onUserClickNotify(Context context, NotifyModel nodeModel) {
		LogUtil.d(TAG, "onUserClickNotify, NotifyModel: " + nodeModel);
	}
	
	@Override
	public PushProvider getProvider() {
		// Identifies this receiver as the JPush provider.
		return PushProvider.PROVIDER_JPUSH;
	}

}
