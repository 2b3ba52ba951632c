package com.ctc.melvetra.itv.data;

import java.io.Serializable;

/** One video of the phone's media store, as listed, played and pushed to the box. */
public class LocalVideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String album;
	private String artist;
	private String displayName;
	private String mimeType;
	/** The video file. */
	private String path;
	private long size;
	private long duration;
	/** The media store's thumbnail file, "" when it has none. */
	private String thumbnailPath;
	/** Its position in the list it was pushed from. */
	private int currentPushItem;

	public LocalVideoInfo(int id, String title, String album, String artist, String displayName, String mimeType,
			String path, long size, long duration, String thumbnailPath) {
		this.id = id;
		this.title = title;
		this.album = album;
		this.artist = artist;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.size = size;
		this.duration = duration;
		this.thumbnailPath = thumbnailPath;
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

	public long getDuration() {
		return duration;
	}

	public int getCurrentPushItem() {
		return currentPushItem;
	}

	public void setCurrentPushItem(int currentPushItem) {
		this.currentPushItem = currentPushItem;
	}
}
