/*
 * Single-method callback a component invokes to have its host add a network-error view.
 */
package com.smart.router.interfa;

public interface NetErrCallBack {
	public void addNetWorkErrView();
}
