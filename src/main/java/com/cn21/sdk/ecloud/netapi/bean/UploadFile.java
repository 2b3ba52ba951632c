package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 创建的上传文件：上传与提交地址，以及服务器是否已有该文件数据。
 */
public class UploadFile {
	public long uploadFileId;
	public String fileUploadUrl;
	public String fileCommitUrl;
	public String fileDataExists;
}
