package com.torsazo.itv.data;

public class TysxAuth {
	public String msg;// 状态
	public String token;// token
	public int phoneStatus;//最新标识符
	public String bind;// 判断用户是否绑定
	public String uid;// 用户唯一uid
	/**
	 * Defaults to false, as phoneStatus defaults to 0, when not filled.
	 */
	public boolean txUserFlag;// 联动判断，立马验证并赠送逻辑
}
