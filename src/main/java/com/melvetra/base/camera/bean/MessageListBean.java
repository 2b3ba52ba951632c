package com.melvetra.base.camera.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同一日期下的消息
 */
public class MessageListBean {
	private Date date;
	private List<MessageBean> fileList = new ArrayList<MessageBean>();

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<MessageBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<MessageBean> fileList) {
		this.fileList = fileList;
	}
}
