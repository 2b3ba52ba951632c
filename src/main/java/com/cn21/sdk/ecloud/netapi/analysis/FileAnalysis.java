/*
 * Parses a single-file response into one File, including its icon and a list of media attributes.
 * startElement creates the nested objects and records whether the parser is inside a mediaAttr
 * block. parseElement uses that state to decide whether a name element belongs to the file or to
 * the current attribute. The state is saved when a mediaAttr block opens and restored in its
 * mediaAttr branch, so a name after the block goes back to the file.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;
import com.cn21.sdk.ecloud.netapi.bean.MediaAttr;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * File解析
 *
 */
public class FileAnalysis extends ErrorAnalysis {

	public File _file = new File();

	private static final int ELEMENT_FILE = 0;
	private static final int ELEMENT_MEDIA_ATRR = 1;
	/**
	 * Owner of the next name element, ELEMENT_FILE or ELEMENT_MEDIA_ATRR. It starts at 0, which
	 * equals ELEMENT_FILE, so names before any fileInfo tag go to the file.
	 */
	private int mCurrentElement;
	/**
	 * Value of mCurrentElement saved when a mediaAttr block opens, so it can be put back when the
	 * block ends.
	 */
	private int mLastElement;
	private MediaAttr mCurrentMediaAttr;

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		if (localName.equalsIgnoreCase("mediaAttr")) {
			// Create a new MediaAttr and put it in media attribute list
			MediaAttr mediaAttr = new MediaAttr();
			_file.mediaAttr.add(mediaAttr);

			mCurrentMediaAttr = mediaAttr;
			// Saving the prior state lets the mediaAttr branch of parseElement return to it. For
			// example, fileInfo, then mediaAttr, then that mediaAttr's end leaves mCurrentElement
			// at ELEMENT_FILE again.
			mLastElement = mCurrentElement;
			mCurrentElement = ELEMENT_MEDIA_ATRR;

		} else if (localName.equalsIgnoreCase("icon")) {
			// Each icon tag replaces the previous IconInfo, and the URL branches below write into
			// whichever one was created last.
			_file.icon = new IconInfo();
		} else if (localName.equalsIgnoreCase("fileInfo")) {
			mCurrentElement = ELEMENT_FILE;
			mLastElement = ELEMENT_FILE;
		}
	}
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		// id, size, rev and parentFolderId always go to the file, even inside a mediaAttr block;
		// only name is routed by mCurrentElement.
		if (localName.equalsIgnoreCase("id")) {
			_file.id = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("name")) {
			if (mCurrentElement == ELEMENT_FILE) {
				// name of file
				_file.name = buf.toString().trim();
			} else if (mCurrentElement == ELEMENT_MEDIA_ATRR) {
				// name of media attribute
				mCurrentMediaAttr.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("size")) {
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("createDate")) {
			_file.createDate = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			_file.lastOpTime = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("rev")) {
			_file.rev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("parentFolderId")) {
			_file.parentFolderId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("path")) {
			_file.path = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediaAttr")) {
			// End of a media attribute block: restore the state saved at its start.
			mCurrentElement = mLastElement;

		} else if (localName.equalsIgnoreCase("streamKind")) {
			mCurrentMediaAttr.streamKind = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("value")) {
			mCurrentMediaAttr.value = buf.toString().trim();
		}
		// Icon
		else if (localName.equalsIgnoreCase("smallUrl")) {
			_file.icon.smallUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			_file.icon.mediumUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			_file.icon.largeUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("max600")) {
			_file.icon.max600Url = buf.toString().trim();

		}

	}
}
