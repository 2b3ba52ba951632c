package com.cn21.sdk.android.util.pool;

import java.util.LinkedList;

/**
 * 定长对象池：release 放回，acquire 取出，池空时返回 null。
 */
public class SimpleObjectPool<T> {
	private final int mCapacity;
	private final LinkedList<T> mPool = new LinkedList<T>();

	public SimpleObjectPool(int capacity) {
		mCapacity = capacity;
	}

	public synchronized T acquire() {
		return mPool.isEmpty() ? null : mPool.removeFirst();
	}

	public synchronized boolean release(T object) {
		if (object == null || mPool.size() >= mCapacity || mPool.contains(object)) {
			return false;
		}
		return mPool.add(object);
	}
}
