/*
 * Holds one gateway record as plain fields: LOID, name, address, the time it was added as a
 * string, and an add count, each with a getter and setter. Nothing is checked. The full
 * constructor stores its five arguments as given, and the empty constructor leaves the strings
 * null and the count 0 until setters fill them.
 */
package com.melvetra.bean;

public class Gateway_Open {

	//网关的LOID
	private String gateway_loid;
	//网关的名称
	private String gateway_name;
	//网关的地址
	private String gateway_address;
	//添加时间
	private String addgateway_time;
	//添加的次数
	private int addgateway_count;
	
	public Gateway_Open(){
		
	}
	
	
	/**
	 * Arguments are stored in order, with no validation.
	 */
	public Gateway_Open(String gateway_loid, String gateway_name,
			String gateway_address, String addgateway_time, int addgateway_count) {
		super();
		this.gateway_loid = gateway_loid;
		this.gateway_name = gateway_name;
		this.gateway_address = gateway_address;
		this.addgateway_time = addgateway_time;
		this.addgateway_count = addgateway_count;
	}


	public String getGateway_loid() {
		return gateway_loid;
	}

	public void setGateway_loid(String gateway_loid) {
		this.gateway_loid = gateway_loid;
	}

	public String getGateway_name() {
		return gateway_name;
	}

	public void setGateway_name(String gateway_name) {
		this.gateway_name = gateway_name;
	}

	public String getGateway_address() {
		return gateway_address;
	}

	public void setGateway_address(String gateway_address) {
		this.gateway_address = gateway_address;
	}

	public String getAddgateway_time() {
		return addgateway_time;
	}

	public void setAddgateway_time(String addgateway_time) {
		this.addgateway_time = addgateway_time;
	}

	public int getAddgateway_count() {
		return addgateway_count;
	}

	public void setAddgateway_count(int addgateway_count) {
		this.addgateway_count = addgateway_count;
	}
	
	
	
}
