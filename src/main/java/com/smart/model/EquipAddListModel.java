/*
 * Read-only tree of brand data: a brand's id, name, type, control type and display value over a
 * list of DeviceType entries, each holding its own list of Device entries. Fields are private with
 * getters only, so they can be set only from inside these classes or by reflection. Lists are
 * returned as stored, null included.
 */
package com.smart.model;

import java.util.List;

public class EquipAddListModel extends BaseModel {

	private int brandId;
	private String brandName;
	private String brandType;
	private String brandControlType;
	private String deviceShow;
	private List<DeviceType> deviceTypeList;

	/**
	 * Non-static inner class, so it can only be created with an enclosing EquipAddListModel
	 * instance.
	 */
	public class DeviceType {
		private int deviceTypeId;
		private String deviceTypeName;
		private String brandControlType;
		private String deviceShow;
		private String modelId;
		private String deviceTypeShortName;
		private List<Device> deviceList;

		public int getDeviceTypeId() {
			return deviceTypeId;
		}
		public String getDeviceTypeName() {
			return deviceTypeName;
		}
		public String getBrandControlType() {
			return brandControlType;
		}
		public String getDeviceShow() {
			return deviceShow;
		}
		public String getModelId() {
			return modelId;
		}
		public List<Device> getDeviceList() {
			return deviceList;
		}

	}

	/**
	 * Also non-static, so each Device needs an enclosing EquipAddListModel instance.
	 */
	public class Device {
		private int deviceId;
		private String deviceName;
		private String deviceType;

		public int getDeviceId() {
			return deviceId;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public String getDeviceType() {
			return deviceType;
		}
	}

	public int getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandType() {
		return brandType;
	}

	public String getBrandControlType() {
		return brandControlType;
	}

	public String getDeviceShow() {
		return deviceShow;
	}

	public List<DeviceType> getDeviceTypeList() {
		return deviceTypeList;
	}

}
