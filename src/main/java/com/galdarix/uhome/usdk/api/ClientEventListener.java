/*
 * Turns transport events into SDK actions. Incoming dispatchables go to
 * ProtocolProcessor.processIncoming, and an error is logged and resets the SdkManager2 singleton.
 * A sent request gets a response built for its mapped response class, and threads waiting on that
 * request are woken.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.callback.NotifyListener;
import com.galdarix.uhome.protocol.base.Dispatchable;
import com.galdarix.uhome.protocol.base.ProtocolProcessor;
import com.galdarix.uhome.protocol.base.Request2;
import com.galdarix.uhome.protocol.base.Response2;

/**
 * 接收并处理从服务器返回的数据或错误.
 */
public class ClientEventListener implements NotifyListener {

	@Override
	public void onDeviceEvent(Dispatchable dispatchable) { // TCP应答(服务器返回)
		ProtocolProcessor.processIncoming(dispatchable);
	}
	
	@Override
	public void onErrorEvent(String error) {
		Logger.warn("the server connect is error :" + error);
		SdkManager2.getInstance().reset();
	}

	@Override
	public void onNotifyEvent(final Request2 request) { // TCP消息发送成功
		// The response is created with code -11001 and assigned before notifyAll, so a woken
		// waiter already sees it. If creation throws, the exception is printed and no waiter is
		// notified.
		@SuppressWarnings("unchecked")
		Class<Response2> responseClass = (Class<Response2>) ProtocolProcessor
				.getResponseClass(request.getClass());
		try {
			request.response = ProtocolProcessor.createResponse(responseClass,
					-11001);
			synchronized (request) { // 解除阻塞
				request.notifyAll();
			}
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onNotifyCancel(final Request2 request) { // TCP消息发送失败

	}
}
