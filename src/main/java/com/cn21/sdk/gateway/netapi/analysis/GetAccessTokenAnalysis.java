package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;

import org.xml.sax.Attributes;

/**
 * Parses an access token response into accessTokenBean.
 */
public class GetAccessTokenAnalysis extends ErrorAnalysis {

	public AccessTokenBean accessTokenBean;

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("accessToken")) {
			accessTokenBean.accessToken = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("ymName")) {
			accessTokenBean.ymName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("ymToken")) {
			accessTokenBean.ymToken = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		// A fresh bean is made per response element, so a later response replaces an earlier one.
		if (localName.equalsIgnoreCase("response")) {
			accessTokenBean = new AccessTokenBean();
		}

	}

}
