package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 云空间文件。
 */
public class File {
	public long id;
	public long parentFolderId;
	public String name;
	public String path;
	public long size;
	public String md5;
	public String createDate;
	public String lastOpTime;
	public long rev;
	public Integer mediaType;
	public IconInfo icon;
	public List<MediaAttr> mediaAttr = new ArrayList<MediaAttr>();
}
