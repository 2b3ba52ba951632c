package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹内容：子文件夹和文件，count 为服务器给出的总数。
 */
public class FileList {
	public int count;
	public List<Folder> folderList = new ArrayList<Folder>();
	public List<File> fileList = new ArrayList<File>();
}
