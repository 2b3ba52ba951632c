/*
 * Existence flag, size and md5 returned by getUploadFileStatus for one file.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayUploadFileStatus {
	public int exist;
	public long size;
	public String md5;
}
