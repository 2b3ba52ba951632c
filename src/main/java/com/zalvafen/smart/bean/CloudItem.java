package com.zalvafen.smart.bean;

import android.graphics.drawable.Drawable;

/**
 * 天翼云首页的一项（图片、视频、音乐）
 */
public class CloudItem {
	private Drawable icon;
	private String text;

	public CloudItem(Drawable icon, String text) {
		this.icon = icon;
		this.text = text;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getText() {
		return text;
	}
}
