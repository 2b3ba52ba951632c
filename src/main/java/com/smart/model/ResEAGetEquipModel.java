/*
 * Response holding a list of Device entries, each describing one model. An entry gives its ids,
 * code, name, version, OS and approval state and person, with approval and creation dates stored
 * as long values.
 */
package com.smart.model;

import java.util.List;

/**
 * 获取某品牌的所有设备型号(AddSmartEquip)
 * 
 */
public class ResEAGetEquipModel extends BaseResUrlModel {
	private static final long serialVersionUID = 1L;
	public List<Device> device;

	public class Device {
		public int deviceId;
		public String modelName;
		public int deviceType;
		public String deviceCd;
		public String version;
		public int approveState;
		public int deviceOs;
		public String approvePerson;
		public long approveDate;
		public long createDate;
		public int model;
		public String deviceName;
	}

}
