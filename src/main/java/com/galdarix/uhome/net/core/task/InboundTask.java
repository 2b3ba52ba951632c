/*
 * Drains the connector's pending requests on the calling thread: each request from pollRequest is
 * passed to writeRequest in the order polled, and call returns null once a poll yields null.
 */
package com.galdarix.uhome.net.core.task;

import com.galdarix.uhome.protocol.base.Request2;
import com.galdarix.uhome.protocol.base.TcpConnector;

import java.util.concurrent.Callable;

/**
 * 
 * 服务端与设备交互数据下行入口，负责按要求顺序发送服务端交互数据.
 *
 */
public class InboundTask <T> implements Callable<T> {
	
	private TcpConnector queue;
	
	public InboundTask(TcpConnector queue) {
		this.queue = queue;
	}

	@Override
	public T call() throws Exception {
		Request2 request = queue.pollRequest();
		while (request != null) {
			queue.writeRequest(request);
			request = queue.pollRequest();
		}
		return null;
	}
}
