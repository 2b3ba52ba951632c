package com.melvetra.base.camera.bean;

/**
 * 消息来自哪家的摄像机，决定点开后的回放页
 */
public enum MessageFrom {
	DAHUA, LANDING, YINGSHI
}
