package com.galdarix.library.common.util;

/**
 * 把 A 转为 B。
 */
public interface Converter<A, B> {
	B convert(A a);
}
