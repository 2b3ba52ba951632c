package com.cn21.sdk.android.util;

/**
 * 可取消的任务。
 */
public interface Cancellable {
	public void cancel();
}
