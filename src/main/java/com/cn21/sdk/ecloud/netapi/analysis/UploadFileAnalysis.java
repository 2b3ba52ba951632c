/*
 * Reads an upload-creation XML response into _uploadFile. It matches element names
 * case-insensitively and copies the trimmed text in buf into the field of the same name. Only
 * uploadFileId is parsed as a number; fileDataExists stays the raw trimmed string.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UploadFile;

import org.xml.sax.SAXException;

public class UploadFileAnalysis extends ErrorAnalysis
{
	public UploadFile _uploadFile = new UploadFile();
    
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("uploadFileId"))
		{
			// Long.valueOf throws NumberFormatException if the text is not a whole number.
			_uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
		}
		else if(localName.equalsIgnoreCase("fileUploadUrl"))
		{
			_uploadFile.fileUploadUrl = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("fileCommitUrl"))
		{
			_uploadFile.fileCommitUrl = buf.toString().trim();  
		}
        else if(localName.equalsIgnoreCase("fileDataExists"))
        {
            _uploadFile.fileDataExists = buf.toString().trim();
        }
	}
}
