/*
 * Configuration message with a command and message id. Its body holds two network configs and an
 * integer custom flag; Config0 extends Config1 by adding an address.
 */
package com.smart.model;

/**
 * 开启上网配置封装
 * 
 */
public class SmartEquipAddConfigWulianModel2 {
	public String cmd;
	public String msgid;
	public MainBody body;

	public class MainBody {
		public Config0 config0;
		public Config1 config1;
		public int customflag;
	}

	public class Config1 {
		public String ssid;
		public int encryption;
		public String key;
		public String channel;
	}

	public class Config0 extends Config1 {
		public String address;

	}

}
