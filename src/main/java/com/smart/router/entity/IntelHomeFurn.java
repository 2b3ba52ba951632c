/*
 * Records who added a piece of equipment, together with its type, MAC, count and time, as a plain
 * mutable bean. It can be built empty and filled through setters, or filled in one step by the
 * five-argument constructor.
 */
package com.smart.router.entity;

public class IntelHomeFurn {

	private String user_name;
	private String addequipment_type;
	private String addequipment_mac;
	private int addequipment_count;
	/**
	 * Held as text; no time format is imposed here.
	 */
	private String addequipment_time;
	
	/**
	 * Leaves the strings null and the count 0, for code that creates the object first and sets its
	 * fields afterwards.
	 */
	public IntelHomeFurn() {}

	/**
	 * Assigns all five values exactly as passed, with no null or range checks, so a negative count
	 * or a null MAC is kept.
	 */
	public IntelHomeFurn(String user_name, String addequipment_type,
			String addequipment_mac, int addequipment_count,
			String addequipment_time) {
		this.user_name = user_name;
		this.addequipment_type = addequipment_type;
		this.addequipment_mac = addequipment_mac;
		this.addequipment_count = addequipment_count;
		this.addequipment_time = addequipment_time;
	}



	public int getAddequipment_count() {
		return addequipment_count;
	}
	public String getAddequipment_mac() {
		return addequipment_mac;
	}
	public String getAddequipment_time() {
		return addequipment_time;
	}
	public String getAddequipment_type() {
		return addequipment_type;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setAddequipment_count(int addequipment_count) {
		this.addequipment_count = addequipment_count;
	}
	public void setAddequipment_mac(String addequipment_mac) {
		this.addequipment_mac = addequipment_mac;
	}
	public void setAddequipment_time(String addequipment_time) {
		this.addequipment_time = addequipment_time;
	}
	public void setAddequipment_type(String addequipment_type) {
		this.addequipment_type = addequipment_type;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
	
}
