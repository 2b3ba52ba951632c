/*
 * Describes one timed socket task: on and off times as strings, plus int repeat and enable values.
 * The class is Serializable, so a task can be written as a Java object.
 */
package com.melvetra.bean;

import java.io.Serializable;

/**
 * 博联定时任务
 *
 */
public class SmartBLSocketTask implements Serializable{
	/**
	 * The explicit id keeps the stream version fixed across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String on_time;
	private String off_time;
	private int repeat;
	private int enable;
	
	public String getOn_time() {
		return on_time;
	}
	public void setOn_time(String on_time) {
		this.on_time = on_time;
	}
	public String getOff_time() {
		return off_time;
	}
	public void setOff_time(String off_time) {
		this.off_time = off_time;
	}
	public int getRepeat() {
		return repeat;
	}
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
	public int getEnable() {
		return enable;
	}
	public void setEnable(int enable) {
		this.enable = enable;
	}
	
}
