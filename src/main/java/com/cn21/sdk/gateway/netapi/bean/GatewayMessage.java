/*
 * Pairs an integer result code with a text content field.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayMessage {
	public int result;
	public String content;
}
