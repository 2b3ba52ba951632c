package com.torsazo.itv.listener;

/**
 * Reports only whether loading the program library succeeded.
 */
public interface OnMainMovieEventListener {

	/**
	 * 方法意义：节目库获取是否成功接口
	 * @param result 查询结果
	 */
	public void eventGetMovieLibrary(boolean result);
}
