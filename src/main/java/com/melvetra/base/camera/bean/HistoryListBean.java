package com.melvetra.base.camera.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同一日期（日、月或年）下的文件
 */
public class HistoryListBean {
	private Date date;
	private List<HistoryBean> fileList = new ArrayList<HistoryBean>();

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<HistoryBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<HistoryBean> fileList) {
		this.fileList = fileList;
	}
}
