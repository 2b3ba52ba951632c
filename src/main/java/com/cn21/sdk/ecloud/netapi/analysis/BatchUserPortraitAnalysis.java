package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析多个用户的头像，每个 &lt;user&gt; 一条（loginName、headPortraitUrl）。
 */
public class BatchUserPortraitAnalysis extends ErrorAnalysis {
	public UserExtList mUserExtList = new UserExtList();
	private UserInfoExt mCurrent;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("user")) {
			mCurrent = new UserInfoExt();
			mUserExtList.userExtList.add(mCurrent);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (mCurrent == null) {
			return;
		}
		if (localName.equalsIgnoreCase("loginName")) {
			mCurrent.loginName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("headPortraitUrl")) {
			mCurrent.headPortraitUrl = buf.toString().trim();
		}
	}
}
