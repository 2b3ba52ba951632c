/*
 * Callback that passes a chosen start and stop time, both as strings, back to the caller.
 */
package com.smart.router.interfa;

public interface OnTimeSelectedCallBack {
	void getSelectedTime(String start,String stop);
}
