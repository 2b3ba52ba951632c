/*
 * Reply with a command, message id, reason and integer result. Its body holds a wireless cell list
 * giving each network's ESSID, address, quality, mode, encryption, channel and signal.
 */
package com.smart.model;

import java.util.List;

/**
 * 开启上网配置封装
 * 
 */
public class SmartEquipAddConfigWulianModel extends BaseModel {
	public String reason;
	public String cmd;
	public String msgid;
	public int result;
	public MainBody body;

	public class MainBody {
		public List<BodyItem> cell;
	}

	public class BodyItem {
		public String essid;
		public String address;
		public String quality;
		public String mode;
		public String encryption;
		public String channel;
		public String signal;

	}

}
