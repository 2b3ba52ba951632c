package com.cn21.sdk.gateway.common;

/**
 *
 * CallBack <p>
 * 初始化数据回调<p>
 */
public interface CallBack<T> {
	/**
	 * 数据执行前回调
	 */
	void onPreExecute();
	
	/**
	 * 数据执行后回调
	 */
	void onPostExecute(T result);
	
	/**
	 * 数据执行失败回调
	 */
	void onError(Exception exception);
}
