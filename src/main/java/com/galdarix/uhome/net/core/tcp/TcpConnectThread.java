/*
 * Wraps one TCP client in a daemon thread. The constructor builds a TcpSocketClient for the host
 * and port, attaches the callback and connects synchronously, and run then blocks in the client's
 * receive loop. send and isConnected delegate to the client from other threads, and close triggers
 * the client's disconnect handling.
 */
package com.galdarix.uhome.net.core.tcp;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.callback.SocketTransport;
import com.galdarix.uhome.protocol.base.Request2;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeoutException;

/**
 * 负责与设备建立TCP连接及数据收发.
 *
 */
public class TcpConnectThread extends Thread {
	
	private String host; // 服务器地址
	private int port; // 服务器端口
	private SocketTransport callback;
	private AbstractTcpClient client;
	
	/**
	 * Connects before returning, so a connection failure propagates as an exception to the caller;
	 * start must be called afterwards to begin receiving.
	 */
	public TcpConnectThread(String host, int port, SocketTransport callback) throws Exception {
		super();
		this.host = host;
		this.port = port;
		this.callback = callback;
		this.connect();
	}
	
	private void connect() throws Exception {
		// Daemon status lets the JVM exit while this thread is still blocked receiving.
		this.setDaemon(true);
		// 设备连接地址
		InetSocketAddress address = new InetSocketAddress(host, port);
		Logger.info("TCP connect thread init now!");
		client = new TcpSocketClient(address);
		client.setCallback(callback);
		client.connect2();
	}
	
	/**
	 * A TimeoutException is only printed, while any other Throwable also closes the connection.
	 */
	@Override
	public void run() {
		try {
			// 开始接收调用
			client.receiveLoop();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
			close();
		}
	}
	
	/**
	 * 发送TCP数据包.
	 * 
	 * @param request 消息对象
	 */
	public void send(Request2 request) {
		client.send(request);
	}

	/**
	 * 关闭TCP连接.
	 */
	public void close() {
		// Does nothing if the client was never created.
		if(client == null) return;
		client.onDisconnected();
	}
	
	public boolean isConnected(){
		if(client == null) return false;
		else return client.isConnected();
	}
}
