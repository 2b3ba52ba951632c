package com.garrevan.lib.exception;

/**
 * 表达式中有无法解析的数值。
 */
public class ExpressionException extends CloudWindowException {

	private static final long serialVersionUID = 1L;

	public ExpressionException() {
		super("Invalid number in expression");
	}
}
