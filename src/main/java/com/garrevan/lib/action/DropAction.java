package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;

/**
 * 显示下拉菜单：name 为 drop（或 spinner）控件，index 为菜单依附的控件。
 */
public class DropAction extends BaseAction {

	private String index;

	@Override
	public boolean perform(XmlContainer container, Context context, Object... params) {
		DeviceViewUpdater.showDropdown(container, this.name, this.index);
		return true;
	}
}
