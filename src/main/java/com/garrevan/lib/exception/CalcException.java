package com.garrevan.lib.exception;

/**
 * 算术运算错误（如除数为零）。
 */
public class CalcException extends CloudWindowException {

	private static final long serialVersionUID = 1L;

	public CalcException(String expression) {
		super("Cannot calculate " + expression);
	}
}
