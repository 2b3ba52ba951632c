package com.ixradex.vip;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 连接和取卡任务按提交顺序在一个后台线程上执行
 */
public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static Scheduler getInstance() {
		return instance;
	}

	public void post(Runnable task) {
		executor.execute(task);
	}
}
