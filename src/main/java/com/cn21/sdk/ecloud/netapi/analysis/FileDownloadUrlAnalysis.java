package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList.FileDownloadUrl;

import org.xml.sax.SAXException;

/**
 * 解析文件下载地址 &lt;fileDownloadUrl/&gt;。
 */
public class FileDownloadUrlAnalysis extends ErrorAnalysis {
	public FileDownloadUrl _fileDownloadUrl = new FileDownloadUrl();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("fileDownloadUrl")) {
			_fileDownloadUrl.fileDownloadUrl = buf.toString().trim();
		}
	}
}
