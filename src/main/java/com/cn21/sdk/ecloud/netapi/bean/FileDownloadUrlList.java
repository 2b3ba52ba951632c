package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量下载地址，每个文件一条。
 */
public class FileDownloadUrlList {
	public List<FileDownloadUrl> fileDownloadUrlList = new ArrayList<FileDownloadUrl>();

	public static class FileDownloadUrl {
		public long fileId;
		public String fileDownloadUrl;
		public IconInfo icon;
	}
}
