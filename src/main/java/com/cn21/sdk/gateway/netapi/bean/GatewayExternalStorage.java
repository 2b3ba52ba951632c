/*
 * Free and total space figures returned by getGatewayExternalStorage.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayExternalStorage {
	public long freespace;
	public long totalspace;
}
