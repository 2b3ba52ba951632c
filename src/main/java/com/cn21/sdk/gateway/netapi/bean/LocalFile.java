/*
 * Describes one entry of a device's file listing, a directory or a file, as plain public fields
 * with no behaviour beyond toString.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class LocalFile {
	public String filefullpath;
	public String fileName;
	public String parentDir;//当前目录(非文件夹)
	public int index;
	public String date;
	public int fileType;
	public int rootOrDriver;//目录类型  1为根目录，2为存储设备
	public String curDir;
	public long size;  //文件夹返回总空间，文件返回长度
	public long freeSpace; //文件夹返回可用空间
	public int mediaType;//文件扩展类型  1:音乐;2:图片;3:视频
	public String previewurl;//预览图
	
	@Override
	public String toString() {
		StringBuffer sb =new StringBuffer();
		sb.append("LocalFile:{");
		sb.append("filefullpath='").append(filefullpath).append("', ");
		sb.append("fileName='").append(fileName).append("', ");
		sb.append("parentDir='").append(parentDir).append("', ");
		sb.append("index=").append(index).append(", ");
		sb.append("date='").append(date).append("', ");
		sb.append("fileType=").append(fileType).append(", ");
		sb.append("rootOrDriver=").append(rootOrDriver).append(", ");
		sb.append("curDir='").append(curDir).append("', ");
		sb.append("size='").append(size).append("', ");
		sb.append("freeSpace='").append(freeSpace).append("', ");
		sb.append("mediaType=").append(mediaType).append("', ");
		sb.append("previewurl='").append(previewurl).append("}");
		return sb.toString();
	}
}
