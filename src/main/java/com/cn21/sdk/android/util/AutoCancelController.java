/*
 * Collects Cancellable tasks in a set so they can be cancelled together: add and remove register
 * or drop a task, clean cancels every registered task and then empties the set, and clear empties
 * it without cancelling anything.
 */
package com.cn21.sdk.android.util;

import java.util.HashSet;

public class AutoCancelController {
	private HashSet<Cancellable> mGCSet = null;

	public AutoCancelController() {
		this.mGCSet = new HashSet<Cancellable>();
	}

	AutoCancelController(int initCapacity) {
		this.mGCSet = new HashSet<Cancellable>(initCapacity);
	}

	public boolean add(Cancellable task) {
		return this.mGCSet.add(task);
	}

	public boolean remove(Cancellable task) {
		return this.mGCSet.remove(task);
	}

	public void clean() {
		for (Cancellable task : this.mGCSet) {
			task.cancel();
		}
		this.mGCSet.clear();
	}

	public void clear() {
		this.mGCSet.clear();
	}
}
