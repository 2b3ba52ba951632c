/*
 * Process-wide static fields for LAN mode, connection state, server address and an active count.
 */
package com.garrevan.process.state;

/**
 * 进程状态类。
 */
public class ProcessState {
	private static int activeCount;

    public static boolean lanMode;
	
	public static boolean connected;
	
	public static String serverAddress;
	
	/**
     * ProcessState单例
     */
	private static ProcessState sharedInstance;
}
