package com.galdarix.library.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略错误。
 */
public final class CloseUtils {

	private CloseUtils() {
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
