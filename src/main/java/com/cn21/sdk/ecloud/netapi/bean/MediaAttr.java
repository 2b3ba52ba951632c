package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 媒体属性（如时长、分辨率）。
 */
public class MediaAttr {
	public String name;
	public String value;
	public String streamKind;
}
