/*
 * Turns a possibly nested folder listing into a tree of FileList and Folder objects. Two stacks
 * track nesting. Each fileList start pushes a list and attaches it to the innermost open folder,
 * and each folder start pushes a folder into the innermost open list. endElement pops them, so the
 * stack tops match the enclosing tags. Files are not stacked: _file, mediaAttr and iconInfo point
 * at the latest ones, and the parsingFile and parsingMediaAttr flags let parseElement route shared
 * names such as id and name.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;
import com.cn21.sdk.ecloud.netapi.bean.MediaAttr;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * FileList解析
 * 
 */
public class FileListAnalysis extends ErrorAnalysis {

	/**
	 * Outermost list, set by the first fileList tag and not replaced afterwards; it stays null if
	 * the document has no fileList.
	 */
	public FileList _fileList = null;
	/**
	 * Set from any lastRev element; if several appear, the last one read wins.
	 */
	public Long lastRev = null;
	Stack<FileList> fileListStack = new Stack<FileList>();
	Stack<Folder> folderStack = new Stack<Folder>();
	private File _file = null;
	private MediaAttr mediaAttr = null;
	private IconInfo iconInfo = null;
	private boolean parsingFile;
	private boolean parsingMediaAttr;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		if (localName.equalsIgnoreCase("fileList")) {
			FileList curFileList = new FileList();
			fileListStack.push(curFileList);
			// Only the first list becomes the result; later lists are reachable through the
			// folders that hold them.
			if (_fileList == null) {
				_fileList = curFileList;
			}
			// A list opened inside a folder becomes that folder's contents. For example, fileList
			// > folder > fileList nests the second list under the folder.
			if (!folderStack.empty()) {
				folderStack.peek().fileList = curFileList;
			}
		} else if (localName.equalsIgnoreCase("folder")) {
			// parsingFile is cleared on a folder start and set on a file start, and nothing resets
			// it when a file closes. After a file, fields keep going to that file until the next
			// folder tag.
			parsingFile = false;
			Folder folder = new Folder();
			folderStack.push(folder);
			if (!fileListStack.empty()) {
				fileListStack.peek().folderList.add(folder);
			}
		} else if (localName.equalsIgnoreCase("file")) {
			parsingFile = true;
			_file = new File();
			if (!fileListStack.empty()) {
				fileListStack.peek().fileList.add(_file);
			}
		} else if (localName.equalsIgnoreCase("mediaAttr")) {
			parsingMediaAttr = true;
			mediaAttr = new MediaAttr();
			// The attribute list is created here only when the File has none yet.
			if (_file.mediaAttr == null) {
				_file.mediaAttr = new ArrayList<MediaAttr>();
			}
			_file.mediaAttr.add(mediaAttr);
		} else if (localName.equalsIgnoreCase("icon")) {
			iconInfo = new IconInfo();
			// The icon goes to the current file while parsingFile is set, otherwise to the
			// innermost open folder.
			if (parsingFile) {
				_file.icon = iconInfo;
			} else {
				folderStack.peek().icon = iconInfo;
			}
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("fileList")) {
			// Popping on close keeps the stack top in step with nesting, so the enclosing list is
			// on top again.
			fileListStack.pop();
		} else if (localName.equalsIgnoreCase("folder")) {
			folderStack.pop();
		} else if (localName.equalsIgnoreCase("mediaAttr")) {
			parsingMediaAttr = false;
		}
	}

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		if (localName.equalsIgnoreCase("lastRev")) {
			lastRev = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("id")) {
			// Folder fields go to the top of folderStack, the innermost open folder. Inside
			// fileList > folder A > fileList > folder B, an id goes to B until B closes, and then
			// to A.
			if (!parsingFile) {
				folderStack.peek().id = Long.valueOf(buf.toString().trim());
			} else {
				_file.id = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("name")) {
			// This test comes first, so a name inside a mediaAttr block goes to the attribute
			// rather than to the file or folder.
			if (parsingMediaAttr) {
				mediaAttr.name = buf.toString().trim();
			} else if (!parsingFile) {
				folderStack.peek().name = buf.toString().trim();
			} else {
				_file.name = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("createDate")) {
			if (!parsingFile) {
				folderStack.peek().createDate = buf.toString().trim();
			} else {
				_file.createDate = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("lastOpTime")) {
			if (!parsingFile) {
				folderStack.peek().lastOpTime = buf.toString().trim();
			} else {
				_file.lastOpTime = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("rev")) {
			if (!parsingFile) {
				folderStack.peek().rev = Long.valueOf(buf.toString().trim());
			} else {
				_file.rev = Long.valueOf(buf.toString().trim());
			}
		} else if (localName.equalsIgnoreCase("smallUrl")) {
			// URL fields are skipped until some icon tag has been seen.
			if (iconInfo != null) {
				iconInfo.smallUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("mediumUrl")) {
			if (iconInfo != null) {
				iconInfo.mediumUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("largeUrl")) {
			if (iconInfo != null) {
				iconInfo.largeUrl = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("max600")) {
			if (iconInfo != null) {
				iconInfo.max600Url = buf.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("size")) {
			// size and md5 appear only on files, so they are written to _file whatever parsingFile
			// says.
			_file.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("md5")) {
			_file.md5 = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("count")) {
			// count goes to the enclosing fileList, or to the outermost one outside any list.
			FileList countTarget = fileListStack.empty() ? _fileList : fileListStack.peek();
			countTarget.count = Integer.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileList")) {

		} else if (localName.equalsIgnoreCase("streamKind")) {
			mediaAttr.streamKind = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("value")) {
			mediaAttr.value = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("mediaType")) {
			_file.mediaType = Integer.valueOf(buf.toString().trim());
		}
	}
}
