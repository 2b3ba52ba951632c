package com.ixradex.vip;

/**
 * 记录连接、取卡、认证各步用时：start 开始计时，stop 记下到现在的毫秒数
 */
public class CostTimer {
	private static long startMillis;
	private static long elapsedMillis;

	public static synchronized void start() {
		startMillis = System.currentTimeMillis();
	}

	public static synchronized void stop() {
		elapsedMillis = System.currentTimeMillis() - startMillis;
	}

	public static synchronized long elapsedMillis() {
		return elapsedMillis;
	}
}
