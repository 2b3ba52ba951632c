/*
 * Callback contract that hands one integer result code back to its caller.
 */
package com.smart.router.interfa;

public interface CallBackFunc {
	public void call(int code);
}
