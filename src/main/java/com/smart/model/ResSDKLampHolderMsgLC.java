/*
 * Holds the on and gatewayOnLine states as strings, plus a boolean result. The four constants pair
 * "true" with on and online, and "false" with off and offline.
 */
package com.smart.model;

/**
 * 灯座信息 乐橙
 */
public class ResSDKLampHolderMsgLC extends BaseModel {
	private static final long serialVersionUID = 1L;
	public static final String LampHolderOn = "true";
	public static final String LampHolderOff = "false";
	public static final String LampHolderOnLine = "true";
	public static final String LampHolderOffLine = "false";

	public String on;
	public String gatewayOnLine;
	public boolean result;
}
