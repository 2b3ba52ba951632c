package com.galdarix.library.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 单线程任务执行器：提交的任务按提交顺序执行。
 */
public class TaskExecutor {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public <T> Future<T> submit(Callable<T> task) {
		return executor.submit(task);
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}
