/*
 * Mutable holder for a uuid string, a time string and an int times count, each with a getter and
 * setter and no declared constructor.
 */
package com.smart.router.entity;

public class Install {
	private String uuid;
	private String time;
	private int times;
	public String getTime() {
		return time;
	}
	public int getTimes() {
		return times;
	}
	public String getUuid() {
		return uuid;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	

}
