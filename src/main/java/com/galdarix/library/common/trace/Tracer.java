package com.galdarix.library.common.trace;

import com.galdarix.library.common.log.Logger;

/**
 * 调用跟踪，写到调试日志。
 */
public class Tracer {

	public void trace(String msg, Object... args) {
		Logger.debug(msg, args);
	}
}
