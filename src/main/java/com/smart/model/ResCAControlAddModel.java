/*
 * Response that extends BaseResUrlModel with a single string field, deviceInstId.
 */
package com.smart.model;

/**
 * 添加本地设备
 * 
 */
public class ResCAControlAddModel extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public String deviceInstId;

}
