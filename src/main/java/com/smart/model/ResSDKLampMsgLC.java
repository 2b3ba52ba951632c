package com.smart.model;

/**
 * 联网灯套件为了show GateWayList 而获取的SDK的信息
 * {org: "000000",
 *  ad: "0",
 *   tp: "2",
 *    ver: "20160320-1501"}
 */
public class ResSDKLampMsgLC extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * All four values are Strings, even ones that look numeric, like ad and tp.
	 */
	public String org;
	public String ad;
	public String tp;
	public String ver;

}
