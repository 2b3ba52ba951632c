/*
 * Response listing user devices. Each UserDevice carries ids, type name and control type, the
 * account, serial and codes, the name and alias, and two MAC fields. It also holds key, lock,
 * communication and password values, plus two nested lists. RuleFile entries hold file contents,
 * ids and their SendCode list, and Sdkmsg entries describe SDK downloads. CodeContent and
 * RuleContent use snake_case field names, unlike the other nested types.
 */
package com.smart.model;

import java.util.List;

/**
 * 智能设备控制
 * 
 */
public class ResESGetAllEquipsModel extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;
	
	public List<UserDevice> userDevice;

	public class UserDevice {
		public int deviceId;
		public String deviceTypeName;// 设备名称
		/**
		 * The type id is a String here, while the other models in this package hold deviceTypeId
		 * as an int.
		 */
		public String deviceTypeId;
		public String brandControlType;// 品牌控制类型
		public long createDate;
		public String userAcct;// 用户账号
		public String deviceSn;// 设备S/N(激活码)
		public String deviceCd;// 设备编号
		public String deviceName;// 设备名称
		public String reserved1;
		public String reserved2;
		public String deviceShow;
		public String keyValue;
		public String macAddress;
		public String firmwareVer;
		public String mac;
		public String communicationId;
		public String lockFlag;
		public String thirdServiceDeviceId;
		public int inDeviceInstId;// 设备真实ID
		public String alias;// 设备别名
		public String providersName;
		public String passwd;
		public List<RuleFile> ruleFile;
		public List<Sdkmsg> sdkmsg;
	}

	public class RuleFile {
		public String fileContents;
		public int ruleDetailId;
		public int ruleId;
		public List<SendCode> sendCodes;
	}

	public class Sdkmsg {
		public String fileUrl;
		public String fileName;
		/**
		 * fileSize is a String here, whereas ResEAGetSDKModel keeps the size as a long.
		 */
		public String fileSize;
		public String versionInfo;
		public String versionNbr;
		public int sdkDownloadId;
		public int sdkVersionId;
	}

	public class CodeContent {
		public String infrared_code;
		public int mode;
		public int speed;
		public String name;// 控制设备名称
		public int temp;
		public int key_id;
		public int code_url_id;
		public int state;
		public int device_url_id;
		public String key_str;
		public String device_type;
		public String download_path;
		public String file_path;

	}

	public class RuleContent {
		public String type;
		public int device_url_id;
		public int device_type;
		public int box_type;
		public int aircondition_type;
		public String control_name;
		public String mac;
		public String version;
		public String device_mac;
	}

	public class SendCode {
		public String codeContent;
		public int ruleId;
		public int sendCodeId;
	}
}
