/*
 * Copies extended profile fields from an XML response into _userinfoext. Each of the ten
 * recognised elements has its trimmed text stored in the field of the same name, with no
 * conversion. If an element appears twice, the later value overwrites the earlier one. Other
 * element names fall through and set nothing here.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;

import org.xml.sax.SAXException;

public class UserInfoExtAnalysis extends ErrorAnalysis {
	
	public UserInfoExt _userinfoext = new UserInfoExt();
	
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		// Every field stays a string, so values such as birthday and gender are kept exactly as
		// sent, apart from trimming.
		if(localName.equalsIgnoreCase("loginName")) {
			_userinfoext.loginName = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("headPortraitUrl")) {
			_userinfoext.headPortraitUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("nickname")) {
			_userinfoext.nickname = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("gender")) {
			_userinfoext.gender = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("birthday")){
			_userinfoext.birthday = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("realname")){
			_userinfoext.realname = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("mobile")) {
			_userinfoext.mobile = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("email")) {
			_userinfoext.email = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("idNumber")) {
			_userinfoext.idNumber = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("safeMobile")) {
			_userinfoext.safeMobile = buf.toString().trim();
		}
	}
}
