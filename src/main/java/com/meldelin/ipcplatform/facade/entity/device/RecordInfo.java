/*
 * Serializable description of one recorded video file, holding its path, video path, size,
 * creation time and directory flag. The file name, a time-of-day label and the clip length in
 * seconds are derived lazily from the path strings. Each is parsed on first request and cached in
 * its field, so a setter called earlier overrides the parsed value. getSize/getSizeInByte and
 * setSize/setSizeInByte read and write the same size field.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class RecordInfo implements Serializable {

	private static final long serialVersionUID = 277110779293083660L;
	private String fileName;
	private String name;
	private int time = -1;
	private String video_path;
	protected int isdir;
	private int fs_id;
	private String path;
	private int size;
	private long ctime = 0;

	public String getVideo_path() {
		return video_path;
	}

	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getIsdir() {
		return isdir;
	}

	public void setIsdir(int isdir) {
		this.isdir = isdir;
	}

	public int getFs_id() {
		return fs_id;
	}

	public void setFs_id(int fs_id) {
		this.fs_id = fs_id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 得到文件的大小(单位字节)
	 */
	public int getSizeInByte() {
		return size;
	}

	public void setSizeInByte(int length) {
		this.size = length;
	}

	/**
	 * 得到文件名称
	 */
	public String getFileName() {
		// Takes the text after the last separator of path and caches it. path must be set; if it
		// has no separator, the result stays null.
		if (null == fileName) {
			int lastIndexOfSeparator = this.path.lastIndexOf(File.separator);
			if (-1 != lastIndexOfSeparator) {
				fileName = this.path.substring(lastIndexOfSeparator + 1);
			}
		}
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getName() {
		if (null == name) {
			int lastIndexOfSeparator = this.path.lastIndexOf(File.separator);
			int lastIndexOfDot = this.path.lastIndexOf(".");
			if (-1 != lastIndexOfSeparator && -1 != lastIndexOfDot) {
				String[] folder = this.path.substring(
						lastIndexOfSeparator + 1, lastIndexOfDot).split("-");
				// For a path like /d/a-b-c-10-20-30.mp4 the base name splits into a, b, c, 10, 20,
				// 30, so name becomes 10:20:30. Fewer than six dash-separated fields throws
				// ArrayIndexOutOfBoundsException.
				name = folder[3] + ":" + folder[4] + ":" + folder[5];
			}
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 得到这个文件代表多少秒的视频
	 */
	public int getTime() {
		// Minus one marks the length as not yet parsed. For a video_path ending in -45.mp4, the
		// digits between the last dash and the last dot give 45; anything non-numeric there makes
		// Integer.parseInt throw.
		if (-1 == time) {
			int lastIndexOfSeparator = video_path.lastIndexOf("-");
			int lastIndexOfDot = video_path.lastIndexOf(".");
			time = Integer.parseInt(video_path.substring(lastIndexOfSeparator + 1,
					lastIndexOfDot));
		}
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String showFileName() {
		if (!TextUtils.isEmpty(video_path)) {
			// The whole video_path is split, so dashes in directory names shift the indexes. For
			// a-b-c-d-10-20-30.mp4 the label is 10:20; an empty or null path yields "".
			String[] tmp = video_path.split("-");
			return tmp[4] + ":" + tmp[5];
		}
		return "";
	}
}
