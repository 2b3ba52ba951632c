package com.melvetra.base.camera.qingguo.bean;

import java.io.Serializable;

/**
 * 青果平台上的一台摄像机
 */
public class QGBean implements Serializable {
	private String id;
	private String name;
	private String cover;
	private boolean online;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
