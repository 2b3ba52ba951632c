package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表转换。
 */
public final class ConvertUtil {

	private ConvertUtil() {
	}

	/** 逐项转换；null 列表得到空列表。 */
	public static <A, B> List<B> convertList(List<A> list, Converter<A, B> converter) {
		List<B> result = new ArrayList<B>();
		if (list != null) {
			for (A a : list) {
				result.add(converter.convert(a));
			}
		}
		return result;
	}
}
