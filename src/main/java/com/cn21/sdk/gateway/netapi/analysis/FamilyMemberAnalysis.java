package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilyMember;

import org.xml.sax.Attributes;

/**
 * 解析家庭成员，每个 &lt;member&gt; 元素一个；FamilyMemberListAnalysis 把它们收进列表。
 */
public class FamilyMemberAnalysis extends ErrorAnalysis {
	public FamilyMember familyMember;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("member")) {
			familyMember = new FamilyMember();
			onMember(familyMember);
		}
	}

	protected void onMember(FamilyMember member) {
	}

	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		if (familyMember == null) {
			return;
		}
		String text = buf.toString().trim();
		if (localName.equalsIgnoreCase("userId")) {
			familyMember.userId = Long.valueOf(text);
		} else if (localName.equalsIgnoreCase("userRole")) {
			familyMember.userRole = Long.valueOf(text);
		} else if (localName.equalsIgnoreCase("remarkName")) {
			familyMember.remarkName = text;
		} else if (localName.equalsIgnoreCase("account")) {
			familyMember.account = text;
		} else if (localName.equalsIgnoreCase("createTime")) {
			familyMember.createTime = text;
		} else if (localName.equalsIgnoreCase("headPortraitUrl")) {
			familyMember.headPortraitUrl = text;
		}
	}
}
