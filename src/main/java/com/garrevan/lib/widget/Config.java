package com.garrevan.lib.widget;

import com.garrevan.lib.action.DvidInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备型号的配置（config.xml）：根节点属性（如 logo）、帮助文字与需要通知的数据点。
 */
public class Config {

	private final Map<String, String> attributes = new HashMap<String, String>();

	private final Map<String, DvidInfo> dvids = new HashMap<String, DvidInfo>();

	private String help;

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public String getLogo() {
		return attributes.get("logo");
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void addDvid(DvidInfo dvid) {
		if (dvid.getId() != null) {
			dvids.put(dvid.getId(), dvid);
		}
	}

	public DvidInfo getDvid(String id) {
		return dvids.get(id);
	}
}
