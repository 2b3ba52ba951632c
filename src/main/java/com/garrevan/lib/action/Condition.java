package com.garrevan.lib.action;

import java.util.List;

/**
 * 条件节点：condition 为条件表达式（空表示成立），type 为 if、elseIf 或 else，
 * 成立时执行 actions，再依次判断子条件。
 */
public class Condition {

	private String condition = null;

	private String type = "if";

	private List<BaseAction> actions = null;

	private List<Condition> conditions = null;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<BaseAction> getActions() {
		return actions;
	}

	public void setActions(List<BaseAction> actions) {
		this.actions = actions;
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}
}
