package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 按条件筛选列表。
 */
public final class CollectionUtil {

	public interface Predicate<T> {
		boolean apply(T t);
	}

	private CollectionUtil() {
	}

	public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
		List<T> result = new ArrayList<T>();
		if (list != null) {
			for (T t : list) {
				if (predicate.apply(t)) {
					result.add(t);
				}
			}
		}
		return result;
	}
}
