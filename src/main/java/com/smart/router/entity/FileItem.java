/*
 * Holds one entry of a file listing: name, physical folder name, size and creation time as
 * strings, plus an int folder flag. It implements Serializable, so every field travels in its
 * serialized form.
 */
package com.smart.router.entity;

import java.io.Serializable;

public class FileItem  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String FileName;
	private String PhysicalFolderName;
	private String FileSize;
	private String CreateTime;
	private int IsFolder;
	
	public FileItem(){
		
	}
	
	
	/**
	 * Parameter order differs from field order: the folder flag comes first, then name, creation
	 * time, size, and last the physical folder name.
	 */
	public FileItem(int IsFolder, String fileName,String CreateTime,String FileSize,String physics) {
		this.IsFolder = IsFolder;
		this.FileName = fileName;
		this.CreateTime = CreateTime;
		this.FileSize = FileSize;
		this.PhysicalFolderName = physics;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}
	public String getFileName() {
		return FileName;
	}
	public String getFileSize() {
		return FileSize;
	}
	
	public int getIsFolder() {
		return IsFolder;
	}


	public String getPhysicalFolderName() {
		return PhysicalFolderName;
	}


	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
	public void setIsFolder(int isFolder) {
		IsFolder = isFolder;
	}


	public void setPhysicalFolderName(String physicalFolderName) {
		PhysicalFolderName = physicalFolderName;
	}
	
	
	
}
