/*
 * Mutable holder pairing a user name with an int operation count and a time string. The class
 * declares no constructor, so values arrive through setters and the count starts at 0.
 */
package com.smart.router.entity;

public class InteCount {
	private String user_name;
	private int operation_equipment_count;
	private String operation_equipment_time;
	public int getOperation_equipment_count() {
		return operation_equipment_count;
	}
	public String getOperation_equipment_time() {
		return operation_equipment_time;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setOperation_equipment_count(int operation_equipment_count) {
		this.operation_equipment_count = operation_equipment_count;
	}
	public void setOperation_equipment_time(String operation_equipment_time) {
		this.operation_equipment_time = operation_equipment_time;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
