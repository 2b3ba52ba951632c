package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.tools.core.Logger;

import java.lang.reflect.Field;

/**
 * 面板配置中的一个动作（&lt;xxxAction .../&gt;）。ConfigParser 按节点名创建它，并把节点属性写入同名字段。
 */
public abstract class BaseAction {

	/** 名称，对应XML中的name属性 */
	protected String name = null;

	/** 值，对应XML中的value属性 */
	protected String value = null;

	public abstract boolean perform(XmlContainer container, Context context, Object... params);

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 写入XML属性：同名字段（含父类字段）取属性值，找不到字段时返回 false。
	 */
	public void setAttribute(String name, String value) {
		if (!setField(name, value)) {
			Logger.warn(getClass().getSimpleName(), name + "没有找到对应的字段信息。");
		}
	}

	protected boolean setField(String name, String value) {
		for (Class<?> cls = getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				if (field.getType() != String.class) {
					return false;
				}
				field.setAccessible(true);
				field.set(this, value);
				return true;
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			} catch (IllegalAccessException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 页面释放时调用，停止正在进行的动作。
	 */
	public void clear() {
	}

	/**
	 * 计算表达式的值：先以 params[0] 命名的数据源替换 [key]，再替换 {变量} 并按 decimal 位小数、round 方式计算。
	 */
	protected String getRealValue(XmlContainer container, String expression, String decimal, String round,
			Object... params) {
		if (expression == null) {
			return null;
		}
		String cmd = expression;
		if (container != null && params != null && params.length > 0 && params[0] instanceof String
				&& cmd.contains("[")) {
			DataProvider dataProvider = container.findComponent((String) params[0]);
			if (dataProvider != null) {
				cmd = ExpressionUtil.resolveJsonPlaceholders(dataProvider.getData(), cmd);
			}
		}
		return ExpressionUtil.evaluateExpression(container, cmd, Integer.parseInt(decimal), round);
	}
}
