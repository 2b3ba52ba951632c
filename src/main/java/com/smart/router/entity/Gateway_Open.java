/*
 * Mutable record of a gateway entry: LOID, name, address, a time string and an int count. The
 * empty constructor leaves the strings null and the count 0. The full constructor sets all five
 * fields in declaration order.
 */
package com.smart.router.entity;

public class Gateway_Open {
	private String gateway_loid;
	private String gateway_name;
	private String gateway_address;
	/**
	 * The time is kept as a string, so any formatting or parsing happens outside this class.
	 */
	private String addgateway_time;
	/**
	 * The count is an int, so it starts at 0 when the empty constructor is used.
	 */
	private int addgateway_count;
	public Gateway_Open() {
		
	}
	public Gateway_Open(String gateway_loid, String gateway_name,
			String gateway_address, String addgateway_time, int addgateway_count) {
		this.gateway_loid = gateway_loid;
		this.gateway_name = gateway_name;
		this.gateway_address = gateway_address;
		this.addgateway_time = addgateway_time;
		this.addgateway_count = addgateway_count;
	}
	
	public int getAddgateway_count() {
		return addgateway_count;
	}
	public String getAddgateway_time() {
		return addgateway_time;
	}
	
	public String getGateway_address() {
		return gateway_address;
	}
	public String getGateway_loid() {
		return gateway_loid;
	}
	public String getGateway_name() {
		return gateway_name;
	}
	public void setAddgateway_count(int addgateway_count) {
		this.addgateway_count = addgateway_count;
	}
	public void setAddgateway_time(String addgateway_time) {
		this.addgateway_time = addgateway_time;
	}
	
	public void setGateway_address(String gateway_address) {
		this.gateway_address = gateway_address;
	}
	public void setGateway_loid(String gateway_loid) {
		this.gateway_loid = gateway_loid;
	}
	public void setGateway_name(String gateway_name) {
		this.gateway_name = gateway_name;
	}
	
}
