package com.cn21.sdk.ecloud.netapi.analysis;

import org.xml.sax.SAXException;

/**
 * 解析签到状态 &lt;result/&gt;（1 为今天已签到，0 为未签到）。
 */
public class CheckSiginAnalysis extends ErrorAnalysis {
	public int result;

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("result")) {
			result = Integer.valueOf(buf.toString().trim());
		}
	}
}
