package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList.FileDownloadUrl;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析批量下载地址，每个 &lt;file&gt; 一条（fileId、fileDownloadUrl、icon）。
 */
public class BatchFileDownloadUrlAnalysis extends ErrorAnalysis {
	public FileDownloadUrlList _downloadUrlList = new FileDownloadUrlList();
	private FileDownloadUrl mCurrent;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("file")) {
			mCurrent = new FileDownloadUrl();
			_downloadUrlList.fileDownloadUrlList.add(mCurrent);
		} else if (localName.equalsIgnoreCase("icon") && mCurrent != null) {
			mCurrent.icon = new IconInfo();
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
		} else if (localName.equalsIgnoreCase("fileDownloadUrl")) {
			mCurrent.fileDownloadUrl = text;
		} else if (localName.equalsIgnoreCase("smallUrl") && mCurrent.icon != null) {
			mCurrent.icon.smallUrl = text;
		} else if (localName.equalsIgnoreCase("mediumUrl") && mCurrent.icon != null) {
			mCurrent.icon.mediumUrl = text;
		} else if (localName.equalsIgnoreCase("largeUrl") && mCurrent.icon != null) {
			mCurrent.icon.largeUrl = text;
		}
	}
}
