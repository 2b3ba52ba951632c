package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 云空间文件夹；列表递归时 fileList 带其下的内容。
 */
public class Folder {
	public long id;
	public long parentFolderId;
	public String name;
	public String path;
	public String createDate;
	public String lastOpTime;
	public long rev;
	public IconInfo icon;
	public FileList fileList;
}
