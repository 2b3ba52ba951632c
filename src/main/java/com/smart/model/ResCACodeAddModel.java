/*
 * Response adding one field, the integer sendCodeId, to BaseResUrlModel's fields.
 */
package com.smart.model;

/**
 * 根据设备类型
 * 
 */
public class ResCACodeAddModel extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public int sendCodeId;

}
