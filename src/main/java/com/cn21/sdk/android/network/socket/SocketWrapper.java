/*
 * A plain Socket that forwards each overridden call to a wrapped Socket, so callers hold this type
 * while connection, streams and options all live in impl. The wrapper's own base socket is never
 * connected by this class. Methods not overridden here act on that unconnected base, not impl.
 */
package com.cn21.sdk.android.network.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

public class SocketWrapper extends Socket{
	/**
	 * Package-private, so classes in this package can read or replace the wrapped socket directly.
	 */
	Socket impl;
	/**
	 * impl is not checked, so a null makes each forwarding call throw NullPointerException.
	 */
	public SocketWrapper(Socket impl){
		this.impl = impl;
	}
	public Socket getImpl() {
		return impl;
	}
	/**
	 * This locks the wrapper, not impl, so calls made directly on impl bypass this lock.
	 */
	@Override
	public synchronized void close() throws IOException {
		impl.close();
	}
	@Override
	public InetAddress getInetAddress() {
		return impl.getInetAddress();
	}
	/**
	 * These are impl's own streams, so data does not pass through the wrapper.
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		return impl.getInputStream();
	}
	@Override
	public boolean getKeepAlive() throws SocketException {
		return impl.getKeepAlive();
	}
	@Override
	public InetAddress getLocalAddress() {
		return impl.getLocalAddress();
	}
	@Override
	public int getLocalPort() {
		return impl.getLocalPort();
	}
	@Override
	public OutputStream getOutputStream() throws IOException {
		return impl.getOutputStream();
	}
	@Override
	public int getPort() {
		return impl.getPort();
	}
	@Override
	public int getSoLinger() throws SocketException {
		return impl.getSoLinger();
	}
	/**
	 * The buffer-size and timeout accessors are synchronized on the wrapper, as close is. Other
	 * forwards take no lock.
	 */
	@Override
	public synchronized int getReceiveBufferSize() throws SocketException {
		return impl.getReceiveBufferSize();
	}
	@Override
	public synchronized int getSendBufferSize() throws SocketException {
		return impl.getSendBufferSize();
	}
	@Override
	public synchronized int getSoTimeout() throws SocketException {
		return impl.getSoTimeout();
	}
	@Override
	public boolean getTcpNoDelay() throws SocketException {
		return impl.getTcpNoDelay();
	}
	@Override
	public void setKeepAlive(boolean keepAlive) throws SocketException {
		impl.setKeepAlive(keepAlive);
	}
	@Override
	public synchronized void setSendBufferSize(int size) throws SocketException {
		impl.setSendBufferSize(size);
	}
	@Override
	public synchronized void setReceiveBufferSize(int size) throws SocketException {
		impl.setReceiveBufferSize(size);
	}
	@Override
	public void setSoLinger(boolean on, int timeout) throws SocketException {
		impl.setSoLinger(on, timeout);
	}
	@Override
	public synchronized void setSoTimeout(int timeout) throws SocketException {
		impl.setSoTimeout(timeout);
	}
	@Override
	public void setTcpNoDelay(boolean on) throws SocketException {
		impl.setTcpNoDelay(on);
	}
	
	/**
	 * This returns impl's text unchanged, unlike SSLSocketWrapper, so logs cannot tell the wrapper
	 * from impl.
	 */
	@Override
	public String toString(){
		return impl.toString();
	}
	@Override
	public void shutdownInput() throws IOException {
		impl.shutdownInput();
	}
	@Override
	public void shutdownOutput() throws IOException {
		impl.shutdownOutput();
	}
	@Override
	public SocketAddress getLocalSocketAddress() {
		return impl.getLocalSocketAddress();
	}
	@Override
	public SocketAddress getRemoteSocketAddress() {
		return impl.getRemoteSocketAddress();
	}
	@Override
	public boolean isBound() {
		return impl.isBound();
	}
	@Override
	public boolean isConnected() {
		return impl.isConnected();
	}
	@Override
	public boolean isClosed() {
		return impl.isClosed();
	}
	/**
	 * bind and connect act on impl. The wrapper's inherited state stays unbound and unconnected.
	 */
	@Override
	public void bind(SocketAddress localAddr) throws IOException {
		impl.bind(localAddr);
	}
	@Override
	public void connect(SocketAddress remoteAddr) throws IOException {
		impl.connect(remoteAddr);
	}
	@Override
	public void connect(SocketAddress remoteAddr, int timeout)
		throws IOException {
		impl.connect(remoteAddr, timeout);
	}
	@Override
	public boolean isInputShutdown() {
		return impl.isInputShutdown();
	}
	@Override
	public boolean isOutputShutdown() {
		return impl.isOutputShutdown();
	}
	@Override
	public void setReuseAddress(boolean reuse) throws SocketException {
		impl.setReuseAddress(reuse);
	}
	@Override
	public boolean getReuseAddress() throws SocketException {
		return impl.getReuseAddress();
	}
	@Override
	public void setOOBInline(boolean oobinline) throws SocketException {
		impl.setOOBInline(oobinline);
	}
	@Override
	public boolean getOOBInline() throws SocketException {
		return impl.getOOBInline();
	}
	@Override
	public void setTrafficClass(int value) throws SocketException {
		impl.setTrafficClass(value);
	}
	@Override
	public int getTrafficClass() throws SocketException {
		return impl.getTrafficClass();
	}
	@Override
	public void sendUrgentData(int value) throws IOException {
		impl.sendUrgentData(value);
	}
	/**
	 * Returns impl's channel, which may be null.
	 */
	@Override
	public SocketChannel getChannel() {
		return impl.getChannel();
	}
	@Override
	public void setPerformancePreferences(int connectionTime, int latency,
			int bandwidth) {
		// Forwarded like the other options. How impl uses these preferences is up to impl.
		impl.setPerformancePreferences(connectionTime, latency, bandwidth);
	}
}
