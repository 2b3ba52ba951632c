/*
 * Reads a recycle-bin listing into one flat FileList. startDocument creates the result and its
 * folder and file lists, so each parse starts from an empty result. Each folder or file start
 * appends a new object and sets _isForder. parseElement uses that flag to route id, name,
 * createDate and rev to the latest folder or the latest file. Nesting is not tracked, so nested
 * items all land in the same two lists.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecycleFileListAnalysis extends ErrorAnalysis{
	public FileList _fileList=null;
	private ArrayList<Folder> folders=null;
	private ArrayList<File> files=null;
	private Folder _folder=null;
	private File _file=null;
	/**
	 * True routes shared fields to the folder. Because it starts true, fields before any file tag
	 * go to a folder.
	 */
	private boolean _isForder=true;
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		_fileList=new FileList();
		folders=new ArrayList<Folder>();
		files=new ArrayList<File>();
		// The result holds these same list objects, so items added later in startElement appear in
		// _fileList directly.
		_fileList.folderList=folders;
		_fileList.fileList=files;
	}
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException{
		super.startElement(namespaceURI, localName, qName, atts);
		if(localName.equalsIgnoreCase("folder")){
			_folder=new Folder();
			folders.add(_folder);
			_isForder=true;
		}
		if(localName.equalsIgnoreCase("file")){
			_file=new File();
			files.add(_file);
			_isForder=false;
		}
	}
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException{
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("id")){
			if(_isForder){
				_folder.id=Long.valueOf(buf.toString().trim());
			}else{
				_file.id=Long.valueOf(buf.toString().trim());
			}
		}else if(localName.equalsIgnoreCase("name")){
			if(_isForder){
				_folder.name=buf.toString().trim();
			}else{
				_file.name=buf.toString().trim();
			}
		}else if(localName.equalsIgnoreCase("createDate")){
			if(_isForder){
				_folder.createDate=buf.toString().trim();
			}else{
				_file.createDate=buf.toString().trim();
			}

		}else if(localName.equalsIgnoreCase("rev")){
			if(_isForder){
				_folder.rev=Long.valueOf(buf.toString().trim());
			}else{
				_file.rev=Long.valueOf(buf.toString().trim());
			}
		}else if(localName.equalsIgnoreCase("size")){
			// size and md5 appear only on files, so they always go to the latest file.
			_file.size=Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("md5")){
			_file.md5=buf.toString().trim();
		}
	}
}
