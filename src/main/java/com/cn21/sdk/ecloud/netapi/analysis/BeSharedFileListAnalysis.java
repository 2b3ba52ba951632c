/*
 * Builds a BeSharedFileList from SAX events. Each beSharedFile start tag appends a fresh
 * BeSharedFile to the list, and later leaf elements fill in the entry appended last. Element names
 * match case-insensitively, and the values are the inherited buf text, trimmed.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.BeSharedFile;
import com.cn21.sdk.ecloud.netapi.bean.BeSharedFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * BeSharedFileList解析
 *
 */
public class BeSharedFileListAnalysis extends ErrorAnalysis {

	public BeSharedFileList _beSharedFileList = new BeSharedFileList();
	/**
	 * Entry that leaf values are written to; it is replaced at each beSharedFile start, so values
	 * that follow belong to the newest entry.
	 */
	private BeSharedFile _beSharedFile = null;

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		if (localName.equalsIgnoreCase("beSharedFile"))
		{
			_beSharedFile = new BeSharedFile();
			_beSharedFileList._beSharedFiles.add(_beSharedFile);
		}
	}
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		if (localName.equalsIgnoreCase("id")) {
			// id and size go through Long.valueOf, which throws NumberFormatException on
			// non-numeric text.
			_beSharedFile._id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("account")) {
			_beSharedFile._account = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("name")) {
			_beSharedFile._name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("size")) {
			_beSharedFile._size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("shareDate")) {
			_beSharedFile._shareDate = buf.toString().trim();
		} 
	}

}
