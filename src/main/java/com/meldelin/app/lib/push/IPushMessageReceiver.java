package com.meldelin.app.lib.push;

import android.content.Context;

import com.meldelin.app.lib.push.model.NotifyModel;
import com.meldelin.app.lib.push.model.PushProvider;

/**
 * Provider-neutral callbacks that each push receiver calls after translating its SDK's events.
 * Subclasses override them to react to binding, messages and notification clicks.
 */
public interface IPushMessageReceiver {

	/**
	 * 获取推送服务提供商
	 * @return set by {@link PushProvider}
	 */
	PushProvider getProvider();
	
	/**
	 * 当绑定返回，获取推送服务给予的标示（UserID）
	 * @param pushRegisterId
	 */
	void onBind(String pushRegisterId);
	
	/**
	 * 当反绑定返回调用
	 * @param errorCode
	 */
	void onUnBind(int errorCode);
	
	/**
	 * 收到自定义的通知栏消息
	 * @param NotifyModel
	 */
	void onReceiverNotify(NotifyModel NotifyModel);

	/**
	 * 收到自定义消息
	 * @param msg
	 */
	void onReceiverMessage(String msg);
	
	/**
	 * 收到自定义消息
	 * @param context
	 * @param msg
	 */
	void onReceiverMessage(Context context, String msg);
	
	/**
	 * 用户点击通知后的处理
	 * @param context
	 * @param NotifyModel
	 */
	void onUserClickNotify(Context context, NotifyModel NotifyModel);
	
}
