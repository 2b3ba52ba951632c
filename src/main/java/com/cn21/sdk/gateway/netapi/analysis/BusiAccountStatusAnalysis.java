package com.cn21.sdk.gateway.netapi.analysis;

/**
 * 解析业务帐号状态 &lt;status/&gt;。
 */
public class BusiAccountStatusAnalysis extends ErrorAnalysis {
	public long status;

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("status")) {
			status = Long.valueOf(buf.toString().trim());
		}
	}
}
