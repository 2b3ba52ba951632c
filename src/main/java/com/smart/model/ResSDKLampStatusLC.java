/*
 * Lamp state: MAC, brightness, on flag, signal and gateway-online flag as strings, plus a boolean
 * result. The colour channels, freedommode and maxNum are strings too. The LampOn and LampOnLine
 * constants hold "true", and LampOff and LampOffLine hold "false".
 */
package com.smart.model;

/**
 * 联网灯套件为了智能家居页面电灯直接控制的model（电灯状态）
 * {"mac":"00138904","result":true,"freedommode":"0","maxNum":"16","blue":0,"white":0,"green":0,"red":0}
 */
public class ResSDKLampStatusLC extends BaseModel {
	private static final long serialVersionUID = 1L;
	public static final String LampOn = "true";
	public static final String LampOff = "false";
	public static final String LampOnLine = "true";
	public static final String LampOffLine = "false";
	public String deviceMac;
	public String brightness;
	public String ison;
	public boolean result;

	public String freedommode;
	public String maxNum;
	public String blue;
	public String white;
	public String green;
	public String red;
	public String signal;
	public String gatewayOnLine;
}
