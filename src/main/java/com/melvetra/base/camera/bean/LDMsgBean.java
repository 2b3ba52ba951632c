package com.melvetra.base.camera.bean;

/**
 * 揽钉推送消息里的一个键值对
 */
public class LDMsgBean {
	private String msgKey;
	private String msgValue;

	public String getMsgKey() {
		return msgKey;
	}

	public String getMsgValue() {
		return msgValue;
	}
}
