package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.PlayUrlResult;

/**
 * 解析视频播放地址 &lt;playUrl/&gt;。
 */
public class PlayUrlResultAnalysis extends ErrorAnalysis {
	public PlayUrlResult playUrlResult = new PlayUrlResult();

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("playUrl")) {
			playUrlResult.playUrl = buf.toString().trim();
		}
	}
}
