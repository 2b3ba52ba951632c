/*
 * Represents one message with a title, body, custom content, time text, a viewed tag and a
 * database id. The two full constructors differ only in whether that id is supplied.
 */
package com.melvetra.bean;

/**
 * 消息实体
 *
 */
public class MessageEntry {
	private String title;
	private String messageContent;
	private String customContent;
	private String time;
//	用户是否查看过消息
	private int tag;
	// 数据库id
	private long msgId;
	/**
	 * Leaves the strings null and tag and msgId at 0, for filling through setters.
	 */
	public MessageEntry() {
	}

	/**
	 * Leaves msgId at 0, so an entry built here has no database id until setMsgId is called.
	 */
	public MessageEntry(String title, String messageContent,
                        String customContent, String time, int tag) {
		this.title = title;
		this.messageContent = messageContent;
		this.customContent = customContent;
		this.time = time;
		this.tag = tag;
	}
	/**
	 * Same as the five-argument constructor, but also fills msgId.
	 */
	public MessageEntry(long msgId, String title, String messageContent,
                        String customContent, String time, int tag) {
		this.msgId=msgId;
		this.title = title;
		this.messageContent = messageContent;
		this.customContent = customContent;
		this.time = time;
		this.tag = tag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getCustomContent() {
		return customContent;
	}
	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public long getMsgId() {
		return msgId;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	
}
