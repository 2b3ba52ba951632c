package com.torsazo.itv.listener;

/**
 * Startup callbacks. Each reports only success or failure, with no other data.
 */
public interface OnLoadingListener {

	/**
	 * 方法意义：客户端注册是否成功接口
	 * @param result 注册结果
	 */
	public void eventClientRegist(boolean result);
	
	/**
	 * 方法意义：客户端信息是否获取成功接口
	 * @param result 注册结果
	 */
	public void eventFastRegist(boolean result);
	
	/**
	 * 方法意义：本地服务器地址是否获取成功接口
	 * @param result 查询结果
	 */
	public void eventLocalServerGet(boolean result);
	
	/**
	 * 方法意义：获取最新版本是否获取成功接口
	 * @param result 查询结果
	 */
	public void eventCheckVersion(boolean result);
	
}
