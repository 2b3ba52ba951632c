/*
 * Holds a named server endpoint together with a secure flag. The endpoint is given either as a
 * host and port or as a ready-made SocketAddress.
 */
package com.garrevan.process.connection;

import java.net.SocketAddress;

/**
 * 服务器地址类.
 * 
 */
public class ServerAddress {

	private String name;

	private String host;

	private int port;

	private boolean secure;

	private java.net.SocketAddress socketAddress;

	public ServerAddress(String name, String host, int port, boolean secure) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.secure = secure;
	}
	
	/**
	 * This form leaves host null and port 0, while the other constructor leaves socketAddress
	 * null. Callers must therefore read the fields that match the constructor used.
	 */
	public ServerAddress(String name, SocketAddress socketAddress, boolean secure) {
		this.name = name;
		this.socketAddress = socketAddress;
		this.secure = secure;
	}
	
	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isSecure() {
		return secure;
	}

	public SocketAddress getSocketAddress() {
		return socketAddress;
	}
}
