package com.garrevan.lib.action;

/**
 * 控件事件监听（&lt;listener type="click" bind="..."&gt;）：事件发生时按条件执行。
 * bind 为数据源名称，执行时作为参数传给条件与动作。
 */
public class Listener {

	private String type = null;

	private String bind = null;

	private Condition condition = null;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}
}
