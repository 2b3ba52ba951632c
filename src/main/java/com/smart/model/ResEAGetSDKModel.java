/*
 * Response holding a list of SDK downloads. Each entry gives version text and number, file name,
 * URL, size as a long, and two ids.
 */
package com.smart.model;

import java.util.List;

/**
 * 获取品牌对应的SDK
 * 
 */
public class ResEAGetSDKModel extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public List<SdkDownload> sdkDownload;

	public class SdkDownload {
		public String versionInfo;
		public String versionNbr;
		public long fileSize;
		public int sdkVersionId;
		public String fileName;
		public String fileUrl;
		public int sdkDownloadId;
	}

}
