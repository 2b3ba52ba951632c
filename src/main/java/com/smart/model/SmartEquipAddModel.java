/*
 * Brand entry for adding a device: brand name, integer code value, English code, display flag,
 * control type and icon, plus a list of DeviceType entries. Each DeviceType repeats brand-level
 * names at type level and adds a type id and name, two add-setup types and AP model values. A
 * DeviceType may also hold a list of concrete SmartEquipAddMsgModel models.
 * ModelChange.changeEquipAddModel reads codeName and codeCType from the brand and brandControlType
 * from the DeviceType.
 */
package com.smart.model;

import java.util.List;

/**
 * 品牌品牌的型号
 * 
 */
public class SmartEquipAddModel extends BaseModel {
	public String codeName;// 品牌名
	public int codeValue;
	public String codeCType;
	public String deviceShow;// 是否显示
	public String brandControlType;
	public String icon;
	public List<DeviceType> deviceTypes;// 设备数组（区分类型，如socket,mini）

	public class DeviceType extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int brand;
		public String codeName;// 品牌名
		public String codeCType;
		public String codeValue;
		public int deviceTypeId;
		public String typeName;
		public String brandControlType;
		public String deviceShow;// 是否显示
		public String addType;// 添加设置类型（物联高级设置）
		public String modelId;// APModelID
		public String firm;// APFirm
		public String product;// apProduct
		public String model;// apModel
		public String icon;
		public String addType2;// 添加设置类型（联网有线设置）

		/**
		 * Concrete models for this type; the toString below leaves this list out.
		 */
		public List<SmartEquipAddMsgModel> smartEquipAddMsgModels;

		@Override
		public String toString() {
			return "DeviceType toString brand = " + brand + " codeCType = " + codeCType + " codeName = " + codeName
					+ " codeValue = " + codeValue + " deviceTypeId = " + deviceTypeId + " typeName = " + typeName
					+ " brandControlType = " + brandControlType + " deviceShow = " + deviceShow + " addType = "
					+ addType + " modelId = " + modelId + " firm = " + firm + " product = " + product + " model = "
					+ model + " icon = " + icon + " addType2 = " + addType2;
		}
	}

	public class ModelContants {
		/**
		 * String keys for the two add methods; as compile-time constants they are allowed inside
		 * this non-static inner class.
		 */
		public static final String equip_add_type_scan = "scan_config"; // 扫码添加
		public static final String equip_add_type_wifi = "wifi_config"; // 直接WIFI添加
	}

	/**
	 * A null deviceTypes list prints as null, without calling toString on it.
	 */
	@Override
	public String toString() {
		return "SmartEquipAddModel toString codeCType = " + codeCType + " codeName = " + codeName + " codeValue = "
				+ codeValue + " codeValue = " + codeValue + " codeValue = " + codeValue + " brandControlType = "
				+ brandControlType + " deviceShow = " + deviceShow + " icon = " + icon + " deviceTypes toString = "
				+ (deviceTypes == null ? null : (deviceTypes.toString()));
	}
}
