/*
 * Returned by getUploadFileList. Nothing here ties currentcount to items.size().
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;

public class GatewayUploadFileList {
	public int currentcount;
	public ArrayList<GatewayUploadFile> items = new ArrayList<GatewayUploadFile>();
}
