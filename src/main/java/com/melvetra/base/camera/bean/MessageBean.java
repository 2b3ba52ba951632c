package com.melvetra.base.camera.bean;

import java.util.Date;

/**
 * 一条报警消息：时间、封面地址、文件、来源，以及回放页要的摄像机和消息对象
 */
public class MessageBean {
	private Date date;
	private String cover;
	private String file;
	private int defaultCover;
	private int type;
	private MessageFrom from;
	private Object cameraBean;
	private Object messageBean;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(int defaultCover) {
		this.defaultCover = defaultCover;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MessageFrom getFrom() {
		return from;
	}

	public void setFrom(MessageFrom from) {
		this.from = from;
	}

	public Object getCameraBean() {
		return cameraBean;
	}

	public void setCameraBean(Object cameraBean) {
		this.cameraBean = cameraBean;
	}

	public Object getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(Object messageBean) {
		this.messageBean = messageBean;
	}
}
