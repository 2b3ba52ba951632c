package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.Family;

import org.xml.sax.Attributes;

/**
 * 解析家庭相册，每个 &lt;family&gt; 元素一个；FamilyListAnalysis 把它们收进列表。
 */
public class FamilyAnalysis extends ErrorAnalysis {
	public Family family;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("family")) {
			family = new Family();
			onFamily(family);
		}
	}

	protected void onFamily(Family family) {
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (family == null) {
			return;
		}
		String text = buf.toString().trim();
		if (localName.equalsIgnoreCase("familyId")) {
			family.familyId = Long.valueOf(text);
		} else if (localName.equalsIgnoreCase("remarkName")) {
			family.remarkName = text;
		} else if (localName.equalsIgnoreCase("userRole")) {
			family.userRole = Long.valueOf(text);
		} else if (localName.equalsIgnoreCase("accessToken")) {
			family.accessToken = text;
		} else if (localName.equalsIgnoreCase("createTime")) {
			family.createTime = text;
		}
	}
}
