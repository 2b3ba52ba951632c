package com.galdarix.library.common.util;

import java.util.Collection;

/**
 * 逐项处理集合。
 */
public final class CollectionUtils {

	public interface ItemHandler<T> {
		boolean handle(T item);
	}

	private CollectionUtils() {
	}

	public static <T> void forEach(Collection<T> items, ItemHandler<T> handler) {
		if (items != null) {
			for (T item : items) {
				handler.handle(item);
			}
		}
	}
}
