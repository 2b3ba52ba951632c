package com.meldelin.app.lib.push.model;

/**
 * 推送下来的一条通知
 */
public class NotifyModel {
	private String title;
	private String description;
	private String body;
	private String notificationId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public String toString() {
		return "NotifyModel [title=" + title + ", description=" + description + ", body=" + body
				+ ", notificationId=" + notificationId + "]";
	}
}
