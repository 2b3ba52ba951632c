/*
 * Result extending BaseResUrlModel with one field, status, kept as a string.
 */
package com.smart.model;

/**
 * 插座2.0sdk
 */
public class ResSDKBLStatus extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;
	public String status;

}
