/*
 * Builds a MediaFileList of MediaFile entries, each holding a File plus one media attribute and
 * one icon. A fileList start creates the result, and each file start appends a new MediaFile.
 * mediaAttr and icon starts create inner objects on the latest entry. The isFile flag decides
 * whether a name belongs to the file or to its media attribute.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.MediaFile;
import com.cn21.sdk.ecloud.netapi.bean.MediaFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * MediaFileList解析
 * 
 */
public class MediaFileListAnalysis extends ErrorAnalysis {

	/**
	 * Null until a fileList tag starts. Each such tag replaces it with an empty list, so only
	 * entries after the last fileList start are kept.
	 */
	public MediaFileList _mediaFileList = null;
	private MediaFile _mediaFile = null;
	private boolean isFile = false;

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		if (localName.equalsIgnoreCase("fileList")) {
			_mediaFileList = new MediaFileList();
		} else if (localName.equalsIgnoreCase("file")) {
			isFile = true;
			_mediaFile = new MediaFile();
			_mediaFileList._fileList.add(_mediaFile);
		} else if (localName.equalsIgnoreCase("MediaAttr")) {

			// Names after a mediaAttr start go to the attribute; the flag is set back only by the
			// next file start.
			isFile = false;
			// Inner-class instances are created through the entry with .new. Each entry holds a
			// single attribute, so a second mediaAttr tag replaces the first.
			_mediaFile._mediaAttr = _mediaFile.new MediaAttr();
		} else if (localName.equalsIgnoreCase("icon")) {
			_mediaFile._iconUrl = _mediaFile.new ImgIcon();
		}

	}

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		// lastRev is matched and ignored, so its value is not stored.
		if (localName.equalsIgnoreCase("lastRev")) {
		} else if (localName.equalsIgnoreCase("id")) {
			_mediaFile._file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			if (isFile) {
				_mediaFile._file.name = buf.toString().trim();
			} else {
				_mediaFile._mediaAttr.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("size")) {
			_mediaFile._file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_mediaFile._file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			_mediaFile._file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {
			_mediaFile._file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("streamKind")) {
			_mediaFile._mediaAttr.streamKind = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("value")) {
			_mediaFile._mediaAttr.value = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			_mediaFile._iconUrl.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			_mediaFile._iconUrl.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			_mediaFile._iconUrl.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("600max")) {
			// The icon's largest size is read from an element named 600max.
			_mediaFile._iconUrl.sixHundredMax = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {
			// Count of the whole list, kept on the result rather than on an entry; Integer.valueOf
			// throws NumberFormatException on non-numeric text.
			_mediaFileList._count = Integer.valueOf(buf.toString().trim());
		}

	}
}
