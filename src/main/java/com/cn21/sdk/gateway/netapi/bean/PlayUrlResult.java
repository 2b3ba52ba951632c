package com.cn21.sdk.gateway.netapi.bean;

/**
 * 视频播放地址。
 */
public class PlayUrlResult {
	public String playUrl;
}
