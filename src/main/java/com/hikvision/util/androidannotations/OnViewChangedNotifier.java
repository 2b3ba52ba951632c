package com.hikvision.util.androidannotations;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 视图加载完成后通知登记的监听者去查找子视图。登记总是记在当前的通知者上，
 * 所以先用 replaceNotifier 换上自己的通知者，登记后再换回原来的
 */
public class OnViewChangedNotifier {
	private static OnViewChangedNotifier currentNotifier;
	private final Set<OnViewChangedListener> listeners = new LinkedHashSet<OnViewChangedListener>();

	public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier) {
		OnViewChangedNotifier previous = currentNotifier;
		currentNotifier = notifier;
		return previous;
	}

	public static void registerOnViewChangedListener(OnViewChangedListener listener) {
		if (currentNotifier != null) {
			currentNotifier.listeners.add(listener);
		}
	}

	public void notifyViewChanged(HasViews hasViews) {
		for (OnViewChangedListener listener : listeners) {
			listener.onViewChanged(hasViews);
		}
	}
}
