package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 文件列表结果和该列表的版本号。
 */
public class ListFiles {
	public FileList fileList;
	public Long lastRev;
}
