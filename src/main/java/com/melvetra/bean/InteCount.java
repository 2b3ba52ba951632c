/*
 * Carries one user's device-operation tally: a user name, a time kept as unparsed text, and an int
 * count that reads 0 until set.
 */
package com.melvetra.bean;

/**
 * 智能生活统计信息
 *
 */
public class InteCount {

	private String user_name;
	private String operation_equipment_time;
	/**
	 * A plain int with no bounds check, so negative values are accepted.
	 */
	private int operation_equipment_count;
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getOperation_equipment_time() {
		return operation_equipment_time;
	}
	public void setOperation_equipment_time(String operation_equipment_time) {
		this.operation_equipment_time = operation_equipment_time;
	}
	public int getOperation_equipment_count() {
		return operation_equipment_count;
	}
	public void setOperation_equipment_count(int operation_equipment_count) {
		this.operation_equipment_count = operation_equipment_count;
	}
	
	
}
