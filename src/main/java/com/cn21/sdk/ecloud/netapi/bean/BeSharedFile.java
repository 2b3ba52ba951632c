package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 别人分享给我的文件。
 */
public class BeSharedFile {
	public long _id;
	public String _name;
	public long _size;
	public String _account;
	public String _shareDate;
}
