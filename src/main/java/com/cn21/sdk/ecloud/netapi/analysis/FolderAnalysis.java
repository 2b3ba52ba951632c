/*
 * Fills one Folder from a single-folder response, with an icon created when an icon tag starts.
 * There is no nesting state: each matching element overwrites the same field of _folder wherever
 * it sits, so a repeated name or id leaves its last value.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Folder解析
 * 
 */
public class FolderAnalysis extends ErrorAnalysis {

	public Folder _folder = new Folder();

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		// Each icon tag replaces _folder.icon with an empty IconInfo, and the URL branches in
		// parseElement write into it.
		if (localName.equalsIgnoreCase("icon")) {
			IconInfo iconInfo = new IconInfo();
			_folder.icon = iconInfo;
		}

	}

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		if (localName.equalsIgnoreCase("id")) {
			_folder.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			_folder.name = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			_folder.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			_folder.lastOpTime = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("Rev")) {
			// Matching ignores case, so both Rev and rev set the revision. A non-numeric value
			// makes Long.valueOf throw NumberFormatException.
			_folder.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("path")) {
			_folder.path = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			_folder.icon.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			_folder.icon.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			_folder.icon.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("max600")) {
			_folder.icon.max600Url = buf.toString().trim();
		}

	}
}
