/*
 * Gathers the microblog bindings in a response into mWeiboBinds, one WeiboBind per microblogCode
 * element. The list is created on microblogBindList or on the first code, so it stays null when
 * neither appears.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.WeiboBind;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class WeiboBindAnalysis extends ErrorAnalysis {
	
	public List<WeiboBind> mWeiboBinds; 
	private WeiboBind _weiboBind;
	
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("microblogBindList") && mWeiboBinds == null){
			mWeiboBinds = new ArrayList<WeiboBind>();
		}
		if(localName.equalsIgnoreCase("microblogCode"))
		{
			// Each code produces a new WeiboBind holding only that code. _weiboBind is cleared
			// right after the add, so no object carries over to the next code.
			_weiboBind = new WeiboBind();
			_weiboBind.microblogCode = buf.toString().trim();
			if(mWeiboBinds == null){
				mWeiboBinds = new ArrayList<WeiboBind>();
			}
			mWeiboBinds.add(_weiboBind);
			_weiboBind = null;
		}
	}
}
