package com.cn21.sdk.ecloud.netapi.bean;

public class GatewayExternalStorage {
	/**
	 * Free and total space as received, held without conversion.
	 */
	public long freespace;
	public long totalspace;
}
