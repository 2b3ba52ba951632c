/*
 * Serializable holder for one cloud-storage file or folder entry. It is filled either through the
 * five-argument constructor or through setters, and every value except the folder flag is kept as
 * a String.
 */
package com.melvetra.bean;

import java.io.Serializable;

/**
 * 云存储文件信息
 */
public class FileItem implements Serializable{
	/**
	 * Keep at 1L so that serialized instances remain readable after edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private int IsFolder; //是否文件夹，1是 0不是  
	private String FileName; //文件（夹）名字  
	private String CreateTime; //创建时间   
	private String FileSize; //文件大小
	private String PhysicalFolderName; //物理文件名  
	
	
	/**
	 * Leaves every String null and IsFolder at 0, which by the flag's convention reads as not a
	 * folder.
	 */
	public FileItem(){
		
	}
	/**
	 * Sets all five fields in one call, in this order: folder flag, name, creation time, size,
	 * physical name.
	 */
	public FileItem(int isFolder, String fileName, String createTime,
			String fileSize, String physicalFolderName) {
		super();
		IsFolder = isFolder;
		FileName = fileName;
		CreateTime = createTime;
		FileSize = fileSize;
		PhysicalFolderName = physicalFolderName;
	}
	
	public int getIsFolder() {
		return IsFolder;
	}
	
	public void setIsFolder(int isFolder) {
		IsFolder = isFolder;
	}
	
	public String getFileName() {
		return FileName;
	}
	
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	
	public String getCreateTime() {
		return CreateTime;
	}
	
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	public String getFileSize() {
		return FileSize;
	}
	
	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
	
	public String getPhysicalFolderName() {
		return PhysicalFolderName;
	}
	
	public void setPhysicalFolderName(String physicalFolderName) {
		PhysicalFolderName = physicalFolderName;
	}
}
