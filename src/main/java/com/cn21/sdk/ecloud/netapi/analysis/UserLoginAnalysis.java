/*
 * Parses a login XML response into _userLogin and builds a Session from it once the document ends.
 * parseElement stores the login name, session key, session secret and keep-alive as their elements
 * arrive. endDocument then reads them back through the getters, so _seesion stays null until the
 * whole document has been parsed.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.UserLogin;

import org.xml.sax.SAXException;

public class UserLoginAnalysis extends ErrorAnalysis {
	
	public UserLogin _userLogin = new UserLogin();
	public Session _seesion = null;
	
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("loginName")) {
			_userLogin.set_loginName(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("sessionKey")) {
			_userLogin.set_sessionKey(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("sessionSecret")){
			_userLogin.set_sessionSecret(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("keepAlive")){
			// Long.parseLong throws NumberFormatException on non-numeric text.
			_userLogin.set_keepAlive(Long.parseLong(buf.toString().trim()));
		}
	}
	
	public void endDocument() throws SAXException {
		super.endDocument();
		// The Session is built from whatever the getters return, even if some elements never
		// appeared. keepAlive is narrowed to int, so values above Integer.MAX_VALUE wrap around.
		_seesion = new Session(_userLogin.get_loginName(),
				_userLogin.get_sessionKey(),
				_userLogin.get_sessionSecret(),
				(int)_userLogin.get_keepAlive());
	}
}
