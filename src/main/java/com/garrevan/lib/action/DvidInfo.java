package com.garrevan.lib.action;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个设备数据点（dvid）：当前值、告警级别、所属页面，以及值变化时执行的条件。
 */
public class DvidInfo {

	private String id = null;

	private String value = null;

	private String level = "0";

	private XmlContainer xmlContainer = null;

	private Condition condition = null;

	private Map<String, String> attributes = new HashMap<String, String>();

	public void setAttribute(String name, String value) {
		if ("id".equals(name)) {
			id = value;
		} else if ("value".equals(name)) {
			this.value = value;
		} else if ("level".equals(name)) {
			level = value;
		}
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	/** 只保存新值，不刷新界面。 */
	public void setValue(String value) {
		this.value = value;
	}

	/** 保存新值并刷新界面。 */
	public void updateValue(String value) {
		this.value = value;
		refresh();
	}

	/** 以当前值执行本数据点的条件。 */
	public void refresh() {
		if (xmlContainer != null) {
			DeviceViewUpdater.runCondition(xmlContainer, condition);
		}
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public XmlContainer getXmlContainer() {
		return xmlContainer;
	}

	public void setXmlContainer(XmlContainer xmlContainer) {
		this.xmlContainer = xmlContainer;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}
}
