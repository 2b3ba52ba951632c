package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserSignResult;

import org.xml.sax.SAXException;

/**
 * 解析签到结果（result、resultTip、netdiskBonus）。
 */
public class UserSignResultAnalysis extends ErrorAnalysis {
	public UserSignResult signResult = new UserSignResult();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if (localName.equalsIgnoreCase("result")) {
			signResult.result = Integer.valueOf(text);
		} else if (localName.equalsIgnoreCase("resultTip")) {
			signResult.resultTip = text;
		} else if (localName.equalsIgnoreCase("netdiskBonus")) {
			signResult.netdiskBonus = Long.valueOf(text);
		}
	}
}
