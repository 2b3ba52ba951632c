package com.melvetra.bean;

import java.util.ArrayList;
import java.util.List;

//上传到家庭云或下载到家庭账号的文件信息类    
public class FileUpload2Ecloud {
    /**
     * downtag selects the transfer direction read by the filters below: 1 phone to local, 2 phone
     * to ecloud, 3 ecloud to phone, 4 local to phone.
     */
    private String fileName;
    private String fullPath;
    private long fileId;
    private long prosize;
    private long totalsize;
    private int downtag;
    public int getDowntag() {
		return downtag;
	}
	public void setDowntag(int downtag) {
		this.downtag = downtag;
	}
	/**
     * @return the fileName
     */
    public String getFileName() {
        return fileName; 
    } 
    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * @return the fullPath
     */
    public String getFullPath() {
        return fullPath;
    }
    /**
     * @param fullPath the fullPath to set
     */
    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
    /**
     * @return the fileId
     */
    public long getFileId() {
        return fileId;
    }
    /**
     * @param fileId the fileId to set
     */
    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
    /**
     * @return the prosize
     */
    public long getProsize() {
        return prosize;
    }
    /**
     * @param prosize the prosize to set
     */
    public void setProsize(long prosize) {
        this.prosize = prosize;
    }
    /**
     * @return the totalsize
     */
    public long getTotalsize() {
        return totalsize;
    } 
    /** 
     * @param totalsize the totalsize to set 
     */ 
    public void setTotalsize(long totalsize) {
        this.totalsize = totalsize;
    } 
    public FileUpload2Ecloud(String fileName, String fullPath, long fileId, long prosize, long totalsize, int downtag) {
        super();  
        this.fileName = fileName;
        this.fullPath = fullPath;
        this.fileId = fileId;
        this.prosize = prosize;
        this.totalsize = totalsize;
        this.downtag = downtag;
    }  
    public FileUpload2Ecloud() { 
        super();
    }  
    
    /**
     * @param listAll 文件信息的集合列表
     * @param downtag 要筛选的downtag值
     * @return  listAll中downtag值 等于downtag的所有文件信息列表
     */
    private List<FileUpload2Ecloud> getAllList(List<FileUpload2Ecloud> listAll, int downtag){ 
    	// Returns a new list in the input's order; listAll itself is not changed, an empty input
    	// gives an empty list, and a null input throws NullPointerException.
    	List<FileUpload2Ecloud> list = new ArrayList<FileUpload2Ecloud>();
    	for (FileUpload2Ecloud ec2 : listAll) {
			if(ec2.downtag == downtag ){
				list.add(ec2);
			}
		}
    	return list;
    }
    
    /**
     * @param listAll 文件信息的集合列表
     * @return  listAll中downtag值 为2的所有文件信息列表
     */
    public List<FileUpload2Ecloud> getPhone2Ecloud(List<FileUpload2Ecloud> listAll){ 
    	// These filters never read this object's own fields, so any instance, even one from the
    	// no-argument constructor, can call them.
    	return getAllList(listAll, 2);
    }
    
    /**
     * @param listAll 文件信息的集合列表
     * @return  listAll中downtag值 为1的所有文件信息列表
     */
    public List<FileUpload2Ecloud> getPhone2Loacl(List<FileUpload2Ecloud> listAll){ 
    	return getAllList(listAll, 1);
    }
    
    /**
     * @param listAll 文件信息的集合列表
     * @return  listAll中downtag值 为3的所有文件信息列表
     */
    public List<FileUpload2Ecloud> getEcloud2Phone(List<FileUpload2Ecloud> listAll){ 
    	return getAllList(listAll, 3);
    }
    
    /**
     * @param listAll 文件信息的集合列表
     * @return  listAll中downtag值 为4的所有文件信息列表
     */
    public List<FileUpload2Ecloud> getLocal2Phone(List<FileUpload2Ecloud> listAll){ 
    	return getAllList(listAll, 4);
    }
    
    
    

}
