/*
 * Plain holder for one file entry: path, name, parent and current directory, index, date, type and
 * root-or-driver codes, and size. toString prints every field on one line.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class LocalFile{
    public String filefullpath;
    public String fileName;
    public String parentDir;
    public int index;

    public  String date;
    public int fileType;
    public int rootOrDriver;
    public String curDir;
    public long size;

	@Override
	public String toString() {
		return "LocalFileList{" +
				"filefullpath='" + filefullpath + '\'' +
				", fileName='" + fileName + '\'' +
				", parentDir='" + parentDir + '\'' +
				", index=" + index +
				", date='" + date + '\'' +
				", fileType=" + fileType +
				", rootOrDriver=" + rootOrDriver +
				", curDir='" + curDir + '\'' +
				", size=" + size + '\'' +
				'}';
	}
}
