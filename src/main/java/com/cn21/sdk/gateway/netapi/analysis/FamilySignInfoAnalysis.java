package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;

/**
 * 解析家庭签到信息。
 */
public class FamilySignInfoAnalysis extends ErrorAnalysis {
	public FamilySignInfo familySignInfo = new FamilySignInfo();

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		String text = buf.toString().trim();
		if (localName.equalsIgnoreCase("signStatus")) {
			familySignInfo.signStatus = Integer.valueOf(text);
		} else if (localName.equalsIgnoreCase("signDays")) {
			familySignInfo.signDays = Integer.valueOf(text);
		} else if (localName.equalsIgnoreCase("bonusSpace")) {
			familySignInfo.bonusSpace = Long.valueOf(text);
		}
	}
}
