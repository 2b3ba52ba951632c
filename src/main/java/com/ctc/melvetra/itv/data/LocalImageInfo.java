package com.ctc.melvetra.itv.data;

import java.io.Serializable;

/** One image of the phone's media store, as listed and pushed to the box. */
public class LocalImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String displayName;
	private String mimeType;
	private String path;
	private long size;
	/** Its position in the list it was pushed from. */
	private int currentPushItem;

	public LocalImageInfo(int id, String title, String displayName, String mimeType, String path, long size) {
		this.id = id;
		this.title = title;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getSize() {
		return size;
	}

	public int getCurrentPushItem() {
		return currentPushItem;
	}

	public void setCurrentPushItem(int currentPushItem) {
		this.currentPushItem = currentPushItem;
	}
}
