package com.melvetra.bean;

/**
 * One province of assets/provicode.txt: its code and its name as the location service gives it.
 */
public class BaiDuCity_Info {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
