package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 上传文件状态：已收到的字节数 size。
 */
public class UploadFileStatus {
	public long uploadFileId;
	public long size;
	public String fileUploadUrl;
	public String fileCommitUrl;
	public boolean fileDataExists;
}
