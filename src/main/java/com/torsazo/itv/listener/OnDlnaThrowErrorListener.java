/*
 * Single callback that reports an integer error code through throwError.
 */
package com.torsazo.itv.listener;

public interface OnDlnaThrowErrorListener {
	void throwError(int error);
}
