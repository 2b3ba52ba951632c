/*
 * Returned by getGatewayFileList, holding gateway-package LocalFile items in a list that starts
 * empty.
 */
package com.cn21.sdk.gateway.netapi.bean;

import java.util.ArrayList;

public class LocalFileList {
	public int currentcount;
	public ArrayList<LocalFile> items = new ArrayList<LocalFile>();
}
