package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.tools.core.Logger;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 改变控件属性：target 为控件名称，其余属性（如 visiable、text、img、value）按表达式计算后
 * 通过控件的 setXxx(String, boolean) 写入。
 */
public class ChangeAction extends BaseAction {

	private static final String TAG = ChangeAction.class.getSimpleName();

	/**
	 * 目标名称，对应XML文件中定义的id
	 */
	protected String target = null;

	protected BaseView targetView = null;

	private String decimal = "0";

	private String round = "down";

	private final Map<String, String> changes = new LinkedHashMap<String, String>();

	@Override
	public void setAttribute(String name, String value) {
		if ("value".equals(name) || !setField(name, value)) {
			changes.put(name, value);
		}
	}

	@Override
	public boolean perform(XmlContainer container, Context context, Object... params) {
		if (target == null || container == null) {
			return false;
		}
		targetView = container.findView(target);
		if (targetView == null) {
			Logger.warn(TAG, "target not found: " + target);
			return false;
		}
		for (Map.Entry<String, String> change : changes.entrySet()) {
			String value = getRealValue(container, change.getValue(), decimal, round, params);
			String attr = change.getKey();
			String methodName = "set" + Character.toUpperCase(attr.charAt(0)) + attr.substring(1);
			try {
				Method method = targetView.getClass().getMethod(methodName, String.class, boolean.class);
				method.invoke(targetView, value, false);
			} catch (Exception e) {
				Logger.warn(TAG, target + " 不能修改属性 " + attr);
			}
		}
		return true;
	}
}
