/*
 * Holds one int Result, which stays 0 until setResult is called.
 */
package com.smart.router.entity;

public class FeedBackRes {
	
	private int Result;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

}
