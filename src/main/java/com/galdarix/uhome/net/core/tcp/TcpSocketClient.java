/*
 * Implements a length-prefixed TCP client over a non-blocking SocketChannel and Selector. Each
 * frame is a 4-byte big-endian length followed by that many body bytes, the last of which is a 0
 * terminator counted in the length. send builds this layout, and receiveLoop with readFrames
 * rebuilds it across any number of reads, tracking progress in headerRead, bodyLength and
 * bytesRead. A completed body goes to notifyData without its terminator and the state is reset for
 * the next frame. onDisconnected sets the closed flag that ends the loop and releases the channel
 * and selector.
 */
package com.galdarix.uhome.net.core.tcp;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ExceptionUtil;
import com.galdarix.uhome.protocol.base.Request2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * TCP底层通信具体实现类，利用java.nio包的SocketChannel实现
 *
 */
public class TcpSocketClient extends AbstractTcpClient {
	/**
	 * Frame-parsing state is kept per TcpSocketClient instance. resetState
	 * clears it between frames.
	 */
	protected boolean headerRead = false;
	/**
	 * Body length from the current header, terminator included.
	 */
	protected int bodyLength = 0;
	/**
	 * Body bytes received so far for the current frame; the frame completes when this equals
	 * bodyLength.
	 */
	protected int bytesRead  = 0;
	protected ByteBuffer headerBuffer = ByteBuffer.allocate(4);
	protected static ByteBuffer directBuffer = ByteBuffer.allocateDirect(65507);
	
	protected SocketChannel channel; // 基于NIO的TCP Socket Channel实例
	
	protected ByteBuffer bodyBuffer;//消息体缓冲区
	
	/**
	 * Once true, receiveLoop stops at its next check.
	 */
	private AtomicBoolean closed = new AtomicBoolean(false);
	
	/** 当前接收到的消息帧. */
	protected ByteBuffer bodyReadBuffer = ByteBuffer.allocateDirect(65507);
	
	/** 字节0，作为每帧末值. */
	private byte[] terminator = new byte[] {0}; // NOSONAR
	
	public TcpSocketClient(InetSocketAddress address) {
		this.remoteAddress = address;
	}
	
	/**
	 * The connect blocks for at most 2000 ms. Only after it succeeds is the channel made
	 * non-blocking, which register requires, and registered for reads. Exceptions such as
	 * IOException propagate to the caller, since only Errors are caught here.
	 */
	@Override
	protected void connect2() throws Exception {
		try {
			// 1.创建通道
			channel = SocketChannel.open();
			// 2.连接指定IP和端口，设置超时时间
			channel.socket().connect(remoteAddress, 2000);
			// 3.设置通道为非阻塞模式
			channel.configureBlocking(false);
			// 4.创建选择器
			selector = Selector.open();
			// 5.将通道的接收消息事件注册到选择器上
			channel.register(selector, SelectionKey.OP_READ);
		}catch(Error e ){
			Logger.error("TCPConnect.start catch error!");
			e.printStackTrace();
		}
	}
	
	@Override
	protected void send(final Request2 request) {
		// A null request is ignored without any callback.
		if (request == null) return;
		try {
			// 使用ByteBuffer转化
			directBuffer.clear();
			sendBuffer.clear();
			directBuffer.put(request.getBytes2());
			directBuffer.flip();
			int len = directBuffer.limit();
			// An empty payload sends nothing and raises neither a success nor a failure callback.
			if (len <= 0) {
				return;
			}
			byte[] packetContent = new byte[len];
			directBuffer.get(packetContent);
			// The header value is the payload length plus one for the terminator; e.g. a 3-byte
			// payload gets header 4, and 8 bytes go on the wire.
			sendBuffer
					.putInt(len + 1)
					.put(packetContent)
					.put(terminator);
			sendBuffer.flip();
			int writeLen = 0;
			// A non-blocking write may accept only part of the buffer, so writing repeats until
			// every byte is out.
			while (sendBuffer.hasRemaining()) {
				writeLen += channel.write(sendBuffer);
			}
			Logger.debug("TCP send data content:" + new String(packetContent) + ",length is " + packetContent.length + ",write length is " + writeLen);
			sendBuffer.clear();
			directBuffer.clear();
			// 任务已提交到底层，解除阻塞
			notifyMessage(request);
			Logger.debug("TCP already send!");
		} catch (IOException e) {
			Logger.error(ExceptionUtil.getStackTrace(e));
			notifyFailure(request);
		}
	}
	
	/**
	 * Polls the selector every 500 ms until closed is set or the selector is gone, marking the
	 * client connected on each pass. An IOException reports an error and runs full disconnect
	 * handling.
	 */
	@Override
	protected void receiveLoop() throws TimeoutException{
		try {
			while(!closed.get()){
				 //选择器是否存在有效的就绪事件
				if(selector == null) break;
				connected.set(true);
				if(selector.select(500) <= 0)
					continue;
				//获取就绪事件集合
				readFrames();
				if (closed.get()) closeChannels();
			} //END WHILE
		} catch(IOException e){
			Logger.error("TCP receive error:" + e.toString());
			//通知上层，发生错误，连接关闭
			notifyError("TCP IOException,so disconnect!");
			onDisconnected();
		}
	}
	
	//读取一个完整或不完整的帧的循环
	private void readFrames() throws IOException{
		// Handles every ready key. While headerRead is false the header is read first, and body
		// bytes are then read in the same pass into bodyReadBuffer and appended to bodyBuffer. One
		// frame can therefore span many calls, which is why its progress lives in fields.
		Set<SelectionKey> set = selector.selectedKeys();  //获取选择器中就绪事件的key
		Iterator<SelectionKey> it = set.iterator();
		while(it.hasNext()) {
			SelectionKey key = (SelectionKey)it.next();
			//判断key是否有效和判断是否为可读的
			if(key.isValid() && key.isReadable()) {
				//获取channel
				SocketChannel channel_ = (SocketChannel)key.channel();
				//最新的消息数据(dynamic)
				if(!headerRead){
					int result = channel_.read(headerBuffer);
					// A read of -1 means the peer closed the stream, so the error is reported, the
					// client disconnects and this pass stops. A header still short of 4 bytes
					// drops the key and waits for the next select.
					if (result == -1) {
						// Socket节点有问题，通知上层，清空资源，并中断TCP循环
						notifyError("read head find tcp already disconnect!");
						onDisconnected();
						break;
					} else if (headerBuffer.hasRemaining()) {
						// 消息头尚未读完整，等待后续数据
						it.remove();
						continue;
					} else {
						// The header is complete here, and getInt reads it big-endian, the
						// ByteBuffer default.
						headerBuffer.flip();
						bodyLength = headerBuffer.getInt();
						headerBuffer.clear();
						Logger.debug("result:" + result + "msg length :" + bodyLength);
						// Lengths below 0 or above 1048576 end this pass with headerRead still
						// false.
						if (bodyLength < 0) {
							Logger.warn("MSG length: " + bodyLength + " is invalid!");
							break;
						}
						if (1048576 < bodyLength) {
							Logger.warn("MSG length: " + bodyLength + " is much larger than MAX_PACKET_LENGTH!");
							break;
						}
						headerRead = true;
						// bodyBuffer holds the whole frame, while each read is capped at 65507
						// bytes; e.g. bodyLength 100000 first reads into a 65507-byte buffer, then
						// into one sized for the remaining 34493.
						bodyBuffer = ByteBuffer.allocate(bodyLength);
						if (65507 < bodyLength) {
							bodyReadBuffer = ByteBuffer.allocateDirect(65507);
						} else {
							bodyReadBuffer = ByteBuffer.allocateDirect(bodyLength);
						}
					}
				}
				int result = channel_.read(bodyReadBuffer);
				if (result == -1) {
					// Socket节点有问题，通知上层，清空资源，并中断TCP循环
					notifyError("read body find tcp already disconnect!");
					onDisconnected();
					break;
				} else {
					bytesRead += result;
					if (bodyBuffer.remaining() < bodyReadBuffer.remaining()) {
						Logger.warn("receive data error!");
						break;
					}
					bodyReadBuffer.flip();
					bodyBuffer.put(bodyReadBuffer);
					bodyReadBuffer.clear();
					// This uses bytesRead, which counts body bytes across reads of the
					// current frame.
					int remaining = bodyLength - bytesRead;
					Logger.debug("remaining:" + remaining);
					// The next read buffer is never larger than what the frame still needs, so a
					// read does not pull bytes of the following frame into this one.
					if (65507 < remaining) {
						bodyReadBuffer = ByteBuffer.allocateDirect(65507);
					} else if (remaining > 0 && remaining < 65507) {
						bodyReadBuffer = ByteBuffer.allocateDirect(remaining);
					}
					// The frame is complete, and the limit drops by one to hide the terminator, so
					// a 4-byte body is delivered as 3 bytes; a zero-length body stays empty.
					if(remaining == 0){
						//调用成功回调
						bodyBuffer.flip();
						int bodyBufferLimit = bodyBuffer.limit();
						bodyBufferLimit = (bodyBufferLimit >=1) ? (bodyBufferLimit-1) : bodyBufferLimit;
						bodyBuffer.limit(bodyBufferLimit);
						// The callback gets bodyBuffer itself, and resetState resets its position
						// and limit right after, so receivers must consume or copy the bytes
						// before returning.
						notifyData(channel_.socket().getRemoteSocketAddress(), bodyBuffer);
						// 重置消息帧状态
						resetState();
						Logger.debug("receive tcp request end");
					}
				}
			} else {//无效的，丢弃
				// Keys that are invalid or not readable are discarded.
				set.remove(key);
				continue;
			}
			key.selector().select();
			key.interestOps(SelectionKey.OP_READ);
			// The selector does not remove selected keys itself, so each handled key is removed
			// here and is only reported again when new data is ready.
			set.remove(key);
		} //END WHILE
	} //END FUNCTION
	
	/**
	 * super runs first, so the callback's close is invoked before closeChannels drops the
	 * callback; closed then stops receiveLoop.
	 */
	@Override
	protected void onDisconnected() {
		super.onDisconnected();
		closed.set(true);
		closeChannels();
	}
	
	/**
	 * Always ends with connected false, even if closing throws; the finally block retries any
	 * close that did not complete.
	 */
	private void closeChannels() {
		resetState();
		try {
			if(channel != null)
				channel.close();
			channel = null;
			if (selector != null)
				selector.close();
			selector = null;
			callback = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(channel != null)
					channel.close();
				channel = null;
				if (selector != null)
					selector.close();
				selector = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			connected.set(false);
		}
	}
	
	/**
	 * Resets only the counters and the body buffer's position; bodyLength and the buffers stay
	 * until the next header replaces them.
	 */
	private void resetState() {
		// 重置消息帧状态
		if (bodyBuffer != null)
			bodyBuffer.clear();
		bytesRead  = 0;
		headerRead = false;
	}
}
