package com.smart.model;

/**
 * Holds one downloadable SDK version; fileSize is kept as a long.
 */
public class SmartEquipAddSDKModel extends BaseModel {

	public int sdkVersionId;		//版本主键id
	public String versionNbr;		// 版本号
	public String versionInfo;		// 版本说明
	public int sdkDownloadId;		// 下载id
	public String fileName;			// 文件名
	public long fileSize;			// 文件大小
	public String fileUrl;			// 文件路径
}
