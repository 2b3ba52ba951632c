/*
 * Collects account details from a user-info XML response into _userInfo. loginName is kept as a
 * trimmed string; capacity, available and maxFilesize are parsed as longs.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserInfo;

import org.xml.sax.SAXException;

public class UserInfoAnalysis extends ErrorAnalysis
{
	public UserInfo _userInfo = new UserInfo();
    
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("loginName"))
		{
			_userInfo.loginName = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("capacity")) {
			// Non-numeric text in any of the three numeric tags makes Long.valueOf throw
			// NumberFormatException.
			_userInfo.capacity = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("available")) {
			_userInfo.available = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("maxFilesize")) {
			_userInfo.maxFilesize = Long.valueOf(buf.toString().trim());
		}
	}
}
