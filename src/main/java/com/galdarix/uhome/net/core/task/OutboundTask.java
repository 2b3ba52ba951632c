/*
 * Passes queued responses up to the application layer. Nothing is polled while the connector
 * reports no connection. Otherwise each response from pollResponse goes to notifyResponse in
 * polled order until a poll returns null, and call returns null in every case.
 */
package com.galdarix.uhome.net.core.task;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ExceptionUtil;
import com.galdarix.uhome.protocol.base.Dispatchable;
import com.galdarix.uhome.protocol.base.TcpConnector;

import java.util.concurrent.Callable;

/**
 * 设备端数据上行出口，负责按要求顺序发送设备数据.
 *
 */
public class OutboundTask <T> implements Callable<T> {
	
	private TcpConnector queue;
	
	public OutboundTask(TcpConnector queue) {
		this.queue = queue;
	}

	@Override
	public T call() throws Exception {
		// TCP连接未建立时直接返回
		if (!queue.isConnected()) return null;
		Dispatchable response = queue.pollResponse();
		while (response != null) {
			try {
				// A failure in one notification is logged and swallowed, so the remaining queued
				// responses are still delivered in this call.
				queue.notifyResponse(response);
			} catch (Exception e) {
				Logger.error(ExceptionUtil.getStackTrace(e));
			}
			response = queue.pollResponse();
		}
		return null;
	}
}
