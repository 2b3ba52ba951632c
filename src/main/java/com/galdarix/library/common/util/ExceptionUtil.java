package com.galdarix.library.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常的调用栈文字。
 */
public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	public static String getStackTraceString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String getStackTrace(Throwable e) {
		return getStackTraceString(e);
	}
}
