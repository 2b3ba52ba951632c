package com.garrevan.lib.action;

import android.app.Activity;
import android.content.Context;

import com.garrevan.lib.service.XmlContainer;

/**
 * 返回动作：关闭当前页面（flag="back" 的控件）。
 */
public class BackAction extends BaseAction {

	@Override
	public boolean perform(XmlContainer container, Context context, Object... params) {
		if (context instanceof Activity) {
			((Activity) context).finish();
			return true;
		}
		return false;
	}
}
