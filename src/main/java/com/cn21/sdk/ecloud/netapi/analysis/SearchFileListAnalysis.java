/*
 * Builds a tree of FileList objects from a search-result XML response as SAX events arrive.
 * startElement creates Folder, File and IconInfo objects and attaches them to the current
 * FileList. parseElement fills their fields from the text in buf. A nested fileList element pushes
 * the enclosing list onto a stack and becomes current, and the matching parseElement call for
 * fileList pops it back, so folders can hold child lists at any depth. The _isForder flag records
 * whether a folder or a file element opened last, and it decides which object the shared tags id,
 * name, createDate, rev and icon go to.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchFileListAnalysis extends ErrorAnalysis
{
	/**
	 * True after a folder element opens and false after a file element opens; it starts true.
	 */
	private boolean _isForder = true;
	/**
	 * Root list, created on searchFileList; it stays the result after parsing ends.
	 */
	public FileList _fileList = null;
	public FileList _currentFileList = null;
	private Stack<FileList> _fileListStack = new Stack<FileList>();
	private Folder _folder = null;
	private File _file = null;
	private IconInfo iconInfo = null;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);
		// Sets the root and the current list together; this must happen before any folder or file
		// element, since those append to _currentFileList.
		if(localName.equalsIgnoreCase("searchFileList")){
			FileList tmpFileList = new FileList();
			_fileList = tmpFileList;
			_currentFileList = tmpFileList;
		}
		else if(localName.equalsIgnoreCase("fileList")){
			FileList tmpFileList = new FileList();
			// The child list is attached to the folder that opened last, so a folder element must
			// already have set _folder.
			_fileListStack.push(_currentFileList);
			_currentFileList = tmpFileList;
			_folder.fileList = tmpFileList;
		}
		else if(localName.equalsIgnoreCase("folder")){
			_isForder = true;
			_folder = new Folder();
			_currentFileList.folderList.add(_folder);
		}
		else if(localName.equalsIgnoreCase("file")){
			_isForder = false;
			_file = new File();
			_currentFileList.fileList.add(_file);
		}
		else if(localName.equalsIgnoreCase("icon")){
			iconInfo = new IconInfo();
			// The icon goes to whichever of folder or file opened last, as _isForder records.
			if (_isForder) {
				_folder.icon = iconInfo;
			} else {
				_file.icon = iconInfo;
			}
		}
	}
    
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("id"))
		{
			if (_isForder) {
				// Long.valueOf throws NumberFormatException on empty or non-numeric text, which
				// stops the parse.
				_folder.id = Long.valueOf(buf.toString().trim());
			} else {
				_file.id = Long.valueOf(buf.toString().trim());
			}
			
		} else if(localName.equalsIgnoreCase("parentId")) {
            // parentId is written to _folder only.
            _folder.parentFolderId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("name")) {
            if (_isForder) {
            	_folder.name = buf.toString().trim();
            } else {
            	// Only the first name reached for each file is kept; later name tags for the same
            	// file are ignored.
            	if (_file.name == null) {
            		_file.name = buf.toString().trim();
            	}
            }
        } else if(localName.equalsIgnoreCase("createDate")) {
        	if (_isForder) {
        		_folder.createDate = buf.toString().trim();
        	} else {
        		_file.createDate = buf.toString().trim();
        	}
        } else if(localName.equalsIgnoreCase("rev")) {
        	if (_isForder) {
        		_folder.rev = Long.valueOf(buf.toString().trim());
        	} else {
        		_file.rev = Long.valueOf(buf.toString().trim());
        	}
        } else if(localName.equalsIgnoreCase("fileCount")) {
        	// fileCount is ignored
        } else if(localName.equalsIgnoreCase("size")) {
        	// size and md5 are stored on the current file only.
        	_file.size = Long.valueOf(buf.toString().trim());
        } else if(localName.equalsIgnoreCase("md5")) {
        	_file.md5 = buf.toString().trim();
        } else if(localName.equalsIgnoreCase("smallUrl")) {
        	// URL tags are dropped until some icon element has opened; after that, each one goes
        	// to the most recent IconInfo.
        	if(iconInfo != null){
        		iconInfo.smallUrl = buf.toString().trim();
        	}
        } else if(localName.equalsIgnoreCase("mediumUrl")) {
        	if(iconInfo != null){
        		iconInfo.mediumUrl = buf.toString().trim();
        	}
        } else if(localName.equalsIgnoreCase("largeUrl")) {
        	if(iconInfo != null){
        		iconInfo.largeUrl = buf.toString().trim();
        	}
        } else if(localName.equalsIgnoreCase("max600")) {
        	if(iconInfo != null){
        		iconInfo.max600Url = buf.toString().trim();
        	}
        } else if(localName.equalsIgnoreCase("fileList")){
        	// Restores the enclosing list. _isForder is reset to true because a nested list's
        	// owner is a folder. For example, in searchFileList > folder A > fileList > file x,
        	// closing the fileList makes the root current again, and later tags go to A.
        	_isForder = true;
        	_currentFileList = _fileListStack.pop();
        }
	}
}
