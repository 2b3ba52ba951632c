package com.hikvision.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期和其路径列表实体类
 */
public class FileListBean {
	
	// 日期
	private String date;
	
	// 该日期下的所有文件列表
	private List<String> fileList = new ArrayList<String>();

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the fileList
	 */
	public List<String> getFileList() {
		// Returns the live list, not a copy; it starts empty, but setFileList can replace it, even
		// with null.
		return fileList;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param fileList the fileList to set
	 */
	public void setFileList(List<String> fileList) {
		this.fileList = fileList;
	}
	
	
}
