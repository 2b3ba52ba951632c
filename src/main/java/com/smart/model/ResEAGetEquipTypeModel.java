/*
 * Response holding a list of DeviceType entries. Each entry ties an integer brand and its Chinese
 * and English names to a device type id and name. It also carries a control type, a display flag,
 * two add-setup types, AP model values and an icon. The field set matches
 * SmartEquipAddModel.DeviceType, which adds a nested model list.
 */
package com.smart.model;

import java.util.List;

/**
 * 获取某品牌的所有设备型号(AddSmartEquip)
 * 
 */
public class ResEAGetEquipTypeModel extends BaseResUrlModel {
	private static final long serialVersionUID = 1L;
	public List<DeviceType> deviceType;

	public class DeviceType extends BaseModel {
		private static final long serialVersionUID = 1L;
		public String codeName;// 中文名称
		public int brand;
		public String codeCType;// 英文名称
		public String codeValue;
		public int deviceTypeId;
		public String typeName;// 设备类型名称
		public String brandControlType;
		public String deviceShow;// 是否显示
		public String addType;// 添加设置类型（物联高级设置）
		public String modelId;// APModelID
		public String firm;// APFirm
		public String product;// apProduct
		public String model;// apModel
		public String icon;
		public String addType2;// 添加设置类型（联网有线设置）
	}
}
