/*
 * Gateway result: a boolean result plus MAC and version strings.
 */
package com.smart.model;

/**
 * 网关信息 乐橙
 */
public class ResSDKGatewayMsgLC extends BaseModel {
	private static final long serialVersionUID = 1L;
	public boolean result;
	public String mac;
	public String version;
}
