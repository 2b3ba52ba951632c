package com.cn21.sdk.gateway.netapi.analysis;

import org.xml.sax.Attributes;

/**
 * 家庭云错误应答解析：与云平台的相同，各回调不抛出检查异常。
 */
public class ErrorAnalysis extends com.cn21.sdk.ecloud.netapi.analysis.ErrorAnalysis {

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		buf.setLength(0);
		startError(localName);
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		parseError(localName);
	}
}
