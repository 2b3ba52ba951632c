package com.garrevan.lib.exception;

/**
 * 面板表达式计算中的错误。
 */
public class CloudWindowException extends Exception {

	private static final long serialVersionUID = 1L;

	public CloudWindowException() {
		super();
	}

	public CloudWindowException(String message) {
		super(message);
	}
}
