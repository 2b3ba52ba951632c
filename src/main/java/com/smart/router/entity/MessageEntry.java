/*
 * Holds one message as a long id, a title, body text, a custom content string, a time string and
 * an int tag. It has three constructors and plain getters and setters.
 */
package com.smart.router.entity;

public class MessageEntry {
	
	private long msgId;
	private String title;
	private String messageContent;
	private String customContent;
	private String time;
	private int tag;
	
	/**
	 * Leaves every field at its default: null strings, and 0 for the id and the tag.
	 */
	public MessageEntry() {
	}
	
	
	public MessageEntry(long msgId,String title,String messageContent,String customContent,String time,int tag) {
		this.msgId=msgId;
		this.title=title;
		this.messageContent=messageContent;
		this.customContent=customContent;
		this.time=time;
		this.tag=tag;
	}
	
	/**
	 * Sets every field except msgId, which stays 0, for callers that have no id to supply.
	 */
	public MessageEntry(String title,String messageContent,String customContent,String time,int tag) {
		this.title=title;
		this.messageContent=messageContent;
		this.customContent=customContent;
		this.time=time;
		this.tag=tag;
	}
	
	public String getCustomContent() {
		return customContent;
	}
	
	public String getMessageContent() {
		return messageContent;
	}
	public long getMsgId() {
		return msgId;
	}
	public int getTag() {
		return tag;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	

}
