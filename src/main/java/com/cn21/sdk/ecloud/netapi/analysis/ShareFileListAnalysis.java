/*
 * Parses a share-list XML response into _shareFileList, with one File per file element.
 * startElement appends a new File as each file element opens. parseElement writes id, name, size,
 * md5, createDate and rev from buf into the most recent File. These tags must occur inside a file
 * element, because _file is null until the first one opens.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ShareFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareFileListAnalysis extends ErrorAnalysis {
	
	public ShareFileList _shareFileList = new ShareFileList();
	private File _file = null;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);

		if(localName.equalsIgnoreCase("file")){
			_file = new File();
			_shareFileList._fileList.add(_file);
		}

	}
    
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);

		if(localName.equalsIgnoreCase("id"))
		{
			// id, size and rev go through Long.valueOf, so non-numeric text throws
			// NumberFormatException.
			_file.id = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("name")) {
			_file.name = buf.toString().trim();
        } else if(localName.equalsIgnoreCase("size")) {
            _file.size = Long.valueOf(buf.toString().trim());
        } else if(localName.equalsIgnoreCase("md5")) {
            _file.md5 = buf.toString().trim();
        } else if(localName.equalsIgnoreCase("createDate")) {
            _file.createDate = buf.toString().trim();
        } else if(localName.equalsIgnoreCase("rev")){
        	_file.rev = Long.valueOf(buf.toString().trim());
        }
	}
}
