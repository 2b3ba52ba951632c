package com.galdarix.uhome.net.core.tcp;

import com.galdarix.uhome.protocol.base.Request2;

import java.util.concurrent.TimeoutException;

/**
 * 
 * TCP客户端行为抽象类
 *
 */
public abstract class TcpClientOps {
	
	/**
	 * 与设备建立TCP连接.
	 */
	protected abstract void connect2() throws Exception;
	
	/**
	 * 发送TCP数据包.
	 * 
	 * @param request 待发送的消息对象
	 */
	protected abstract void send(Request2 request);
	
	/**
	 * 启动循环，接收消息帧，解析数据包.
	 * 
	 * @throws TimeoutException 
	 */
	protected abstract void receiveLoop() throws TimeoutException;
	
	/**
	 * 连接被关闭的处理.
	 * 
	 */
	protected abstract void onDisconnected();

}
