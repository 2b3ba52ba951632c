package com.melvetra.base.camera.bean;

import java.io.File;
import java.util.Date;

/**
 * 相册或录像中的一个文件；type 1 录像，2 图片
 */
public class HistoryBean {
	private Date date;
	private File cover;
	private File file;
	private int type;
	private int defaultCover;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public File getCover() {
		return cover;
	}

	public void setCover(File cover) {
		this.cover = cover;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(int defaultCover) {
		this.defaultCover = defaultCover;
	}
}
