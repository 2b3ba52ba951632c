/*
 * Holds the connection flag, fixed-size direct send and receive buffers and the SocketTransport
 * callback that concrete TCP clients share, and maps client events onto that callback. Each notify
 * method forwards to one callback method: data to send, sent messages to sendMessage, failures to
 * cancelMessage and errors to sendText. Each does nothing while no callback is set. onDisconnected
 * clears the remote address and then calls close on the callback.
 */
package com.galdarix.uhome.net.core.tcp;

import com.galdarix.uhome.callback.SocketTransport;
import com.galdarix.uhome.protocol.base.Request2;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * TCP连接客户端基础类.
 *
 */
public abstract class AbstractTcpClient extends TcpClientOps {
	
	protected InetSocketAddress remoteAddress;
	
	/** TCP请求选择器. */
	protected Selector selector = null;
	
	protected AtomicBoolean connected = new AtomicBoolean(false);  // TCP是否已连接
	
	protected ByteBuffer sendBuffer = ByteBuffer.allocateDirect(65507); // 发送缓存实例
	
	protected ByteBuffer receiveBuffer = ByteBuffer.allocateDirect(65507); // 接收缓存实例
	
	/** TCP执行结果回调. */
	protected SocketTransport callback;
	
	/**
	 * Must be set before events occur for them to reach the application layer; events raised while
	 * it is null are dropped.
	 */
	public void setCallback(SocketTransport callback) {
		this.callback = callback;
	}

	/**
	 * 传递接收到的数据.
	 * 
	 * @param address 发送数据的远端地址
	 * @param packetBuffer 封装的数据包缓冲区
	 */
	protected void notifyData(SocketAddress address, ByteBuffer packetBuffer) {
		if (callback == null) return;
		// 回调应用层
		callback.send(address, packetBuffer);
	}

	/**
	 * 消息发送成功回调.
	 * 
	 * @param request 发出的消息对象
	 */
	protected void notifyMessage(Request2 request) {
		if (callback == null) return;
		// 回调应用层
		callback.sendMessage(request);
	}
	
	/**
	 * 消息发送失败回调.
	 * 
	 * @param request 发出的消息对象
	 */
	protected void notifyFailure(Request2 request) {
		if (callback == null) return;
		// 回调应用层
		callback.cancelMessage(request);
	}
	
	/**
	 * 连接或请求异常回调.
	 * 
	 * @param error 错误描述信息
	 */
	protected void notifyError(String error) {
		if (callback == null) return;
		// 回调应用层
		callback.sendText(error);
	}

	@Override
	protected void onDisconnected() {
		// The address is cleared before the callback check, so it is reset even when no callback
		// is registered.
		this.remoteAddress = null;
		if (callback == null) return;
		// 回调应用层
		callback.close();
	}
	
	protected boolean isConnected() {
		return connected.get();
	}
}
