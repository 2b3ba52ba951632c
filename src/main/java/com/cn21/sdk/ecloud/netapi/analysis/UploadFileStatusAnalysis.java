/*
 * Fills _uploadFileStatus from an upload-status XML response, one field per recognised element.
 * uploadFileId and size are parsed as longs, the URLs are kept as trimmed strings, and
 * fileDataExists becomes a boolean.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;

import org.xml.sax.SAXException;

public class UploadFileStatusAnalysis extends ErrorAnalysis
{
	public UploadFileStatus _uploadFileStatus = new UploadFileStatus();
    
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("uploadFileId"))
		{
			_uploadFileStatus.uploadFileId = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("size")) {
			_uploadFileStatus.size = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("fileUploadUrl")) {
			_uploadFileStatus.fileUploadUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("fileCommitUrl")) {
			_uploadFileStatus.fileCommitUrl = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("fileDataExists")) {
			// Only text exactly equal to "1" gives true. Unlike the other fields, buf is compared
			// without trimming, so " 1" gives false.
			_uploadFileStatus.fileDataExists = buf.toString().equals("1") ? true:false;
		}
	}
}
