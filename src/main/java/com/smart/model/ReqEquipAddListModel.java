/*
 * Response carrying a list of EquipAddListModel entries, readable only through its getter.
 */
package com.smart.model;

import java.util.List;

/**
 * 智能设备控制
 * 
 */
public class ReqEquipAddListModel extends BaseResUrlModel {
	private List<EquipAddListModel> brandDeviceType;

	public List<EquipAddListModel> getBrandDeviceType() {
		return brandDeviceType;
	}
}
