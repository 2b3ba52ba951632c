package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;

/**
 * 告警动作：在设备配置（config.xml）的数据点条件中给数据点设定告警级别。
 */
public class AlarmAction extends BaseAction {

	private String level = "1";

	public boolean perform(DvidInfo dvidInfo) {
		if (dvidInfo == null) {
			return false;
		}
		dvidInfo.setLevel(level);
		return true;
	}

	@Override
	public boolean perform(XmlContainer container, Context context, Object... params) {
		return false;
	}
}
