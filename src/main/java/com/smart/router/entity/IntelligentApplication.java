/*
 * Mutable record of a user name, a gateway name and three operation fields for count, type and
 * time, all kept as strings. The empty constructor leaves every field null. The full constructor
 * sets all five fields in declaration order.
 */
package com.smart.router.entity;

public class IntelligentApplication {
	private String user_name;
	private String gateway_name;
	/**
	 * The count is a String here, unlike the int counts in InteCount and Gateway_Open, so any
	 * arithmetic on it needs parsing first.
	 */
	private String operation_gateway_count;
	private String operation_gateway_type;
	private String operation_gateway_time;
	public IntelligentApplication() {
		
	}
	public IntelligentApplication(String user_name, String gateway_name,
			String operation_gateway_count, String operation_gateway_type,
			String operation_gateway_time) {
		this.user_name = user_name;
		this.gateway_name = gateway_name;
		this.operation_gateway_count = operation_gateway_count;
		this.operation_gateway_type = operation_gateway_type;
		this.operation_gateway_time = operation_gateway_time;
	}
	public String getGateway_name() {
		return gateway_name;
	}
	public String getOperation_gateway_count() {
		return operation_gateway_count;
	}
	public String getOperation_gateway_time() {
		return operation_gateway_time;
	}
	public String getOperation_gateway_type() {
		return operation_gateway_type;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setGateway_name(String gateway_name) {
		this.gateway_name = gateway_name;
	}
	public void setOperation_gateway_count(String operation_gateway_count) {
		this.operation_gateway_count = operation_gateway_count;
	}
	public void setOperation_gateway_time(String operation_gateway_time) {
		this.operation_gateway_time = operation_gateway_time;
	}
	public void setOperation_gateway_type(String operation_gateway_type) {
		this.operation_gateway_type = operation_gateway_type;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
}
