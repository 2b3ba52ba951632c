package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList.ShareLink;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析分享链接，每个 &lt;shareLink&gt; 一条（fileId、url、accessCode）。
 */
public class CreateShareLinkListAnalysis extends ErrorAnalysis {
	public ShareLinkList _sharedLinkList = new ShareLinkList();
	private ShareLink mCurrent;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("shareLink")) {
			mCurrent = new ShareLink();
			_sharedLinkList.shareLinkList.add(mCurrent);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (mCurrent == null) {
			return;
		}
		String text = buf.toString().trim();
		if (localName.equalsIgnoreCase("fileId")) {
			mCurrent.fileId = Long.valueOf(text);
		} else if (localName.equalsIgnoreCase("url")) {
			mCurrent.url = text;
		} else if (localName.equalsIgnoreCase("accessCode")) {
			mCurrent.accessCode = text;
		}
	}
}
