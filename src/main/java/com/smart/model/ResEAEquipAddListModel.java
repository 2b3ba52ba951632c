/*
 * Response carrying two public lists: brands as SmartEquipAddModel, and device types as its nested
 * DeviceType.
 */
package com.smart.model;

import java.util.List;

/**
 * 获取某品牌的所有设备型号(AddSmartEquip)
 * 
 */
public class ResEAEquipAddListModel extends BaseResUrlModel {
	// 品牌列表
	public List<SmartEquipAddModel> smartHomeBrand;
	public List<SmartEquipAddModel.DeviceType> deviceType;// 设备型号列表
}
