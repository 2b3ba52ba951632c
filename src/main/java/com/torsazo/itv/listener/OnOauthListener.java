package com.torsazo.itv.listener;

/**
 * Login result. userId is passed alongside the success flag.
 */
public interface OnOauthListener {

	/**
	 * 方法意义：登录结果接口
	 * @param result 查询结果
	 * @param userId 用户ID
	 */
	public void eventGetOauthRes(boolean result, int userId);
	
}
