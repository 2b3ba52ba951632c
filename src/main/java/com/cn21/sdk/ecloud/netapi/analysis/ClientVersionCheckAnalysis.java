/*
 * Collects the four fields of a client version check reply into one ClientVersionCheck. There is
 * no nesting state, so each matching element overwrites its field, and a repeated element leaves
 * its last value.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ClientVersionCheck;

import org.xml.sax.SAXException;

public class ClientVersionCheckAnalysis extends ErrorAnalysis{
	public ClientVersionCheck _clientVersionCheck = new ClientVersionCheck();
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("upgrade")) {
			// All values stay strings, upgrade included, so no number parsing can fail here.
			_clientVersionCheck._upgrade = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("clientVersion")) {
			_clientVersionCheck._cientVersion = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("downloadUrl")) {
			_clientVersionCheck._downloadUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("upgradeTip")) {
			_clientVersionCheck._upgradeTip = buf.toString().trim();
		}
	}
}
