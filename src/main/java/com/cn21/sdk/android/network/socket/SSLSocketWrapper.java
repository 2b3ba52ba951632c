/*
 * An SSLSocket that forwards each overridden call to a wrapped SSLSocket. Callers hold this type
 * while handshake, TLS settings, streams and connection state all live in impl. The wrapper itself
 * is built by SSLSocket's no-argument constructor as an unconnected socket. Methods not overridden
 * here run against that unconnected base, not against impl. getImpl exposes the wrapped socket for
 * direct use.
 */
package com.cn21.sdk.android.network.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class SSLSocketWrapper extends SSLSocket {
	private SSLSocket impl;
	/**
	 * impl is not checked, so a null makes each forwarding call throw NullPointerException.
	 */
	public SSLSocketWrapper(SSLSocket impl){
		this.impl = impl;
	}
	public SSLSocket getImpl() {
		return impl;
	}
	@Override
	public SSLParameters getSSLParameters() {
		// Parameter and suite changes go straight to impl, so they must be made before its
		// handshake to take effect.
		return impl.getSSLParameters();
	}
	@Override
	public void setSSLParameters(SSLParameters p) {
		impl.setSSLParameters(p);
	}
	@Override
	public String[] getSupportedCipherSuites() {
		return impl.getSupportedCipherSuites();
	}
	@Override
	public String[] getEnabledCipherSuites() {
		return impl.getEnabledCipherSuites();
	}
	@Override
	public void setEnabledCipherSuites(String[] suites) {
		impl.setEnabledCipherSuites(suites);
	}
	@Override
	public String[] getSupportedProtocols() {
		return impl.getSupportedProtocols();
	}
	@Override
	public String[] getEnabledProtocols() {
		return impl.getEnabledProtocols();
	}
	@Override
	public void setEnabledProtocols(String[] protocols) {
		impl.setEnabledProtocols(protocols);
	}
	@Override
	public SSLSession getSession() {
		return impl.getSession();
	}
	@Override
	public void addHandshakeCompletedListener(
			HandshakeCompletedListener listener) {
		// Listeners are registered on impl, which performs the handshake these methods start.
		impl.addHandshakeCompletedListener(listener);
	}
	@Override
	public void removeHandshakeCompletedListener(
			HandshakeCompletedListener listener) {
		impl.removeHandshakeCompletedListener(listener);
	}
	@Override
	public void startHandshake() throws IOException {
		// The handshake runs on impl's connection. The wrapper's own base socket is never
		// connected by this class.
		impl.startHandshake();
	}
	@Override
	public void setUseClientMode(boolean mode) {
		impl.setUseClientMode(mode);
	}
	@Override
	public boolean getUseClientMode() {
		return impl.getUseClientMode();
	}
	@Override
	public void setNeedClientAuth(boolean need) {
		impl.setNeedClientAuth(need);
	}
	@Override
	public void setWantClientAuth(boolean want) {
		impl.setWantClientAuth(want);
	}
	@Override
	public boolean getNeedClientAuth() {
		return impl.getNeedClientAuth();
	}
	@Override
	public boolean getWantClientAuth() {
		return impl.getWantClientAuth();
	}
	@Override
	public void setEnableSessionCreation(boolean flag) {
		impl.setEnableSessionCreation(flag);
	}
	@Override
	public boolean getEnableSessionCreation() {
		return impl.getEnableSessionCreation();
	}
	/**
	 * This locks the wrapper, not impl, so calls made directly on getImpl() do not take this lock.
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
	 * These are impl's own streams, so reads and writes go directly to impl. Anything layered on
	 * the wrapper must wrap these streams.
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
	 * The size and timeout accessors are synchronized on the wrapper, as close is. Other forwards
	 * take no lock.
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
	 * getSimpleName uses the runtime class, so a subclass prints its own name, e.g.
	 * "SSLSocketWrapper with impl [...]".
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName()).append(" with impl [").append(impl.toString()).append("]");
		return sb.toString();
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
	 * bind and connect act on impl. The wrapper's inherited address state stays unbound, while the
	 * overridden accessors report impl's addresses.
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
