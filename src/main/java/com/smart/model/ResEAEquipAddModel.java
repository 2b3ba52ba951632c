/*
 * Response adding one string field, deviceInstId, to BaseResUrlModel's fields.
 */
package com.smart.model;

/**
 * 智能设备控制（AddSmartEquip）
 * 
 */
public class ResEAEquipAddModel extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public String deviceInstId;
}
