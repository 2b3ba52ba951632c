package com.garrevan.tools.domain;

import java.io.Serializable;

/**
 * 官方通知摘要：type 1 按 id 请求详情，type 2 直接打开 url。
 */
public class OfficialInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String time;
	private int type;
	private String url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
