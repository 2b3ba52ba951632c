package com.torsazo.itv.listener;

/**
 * Reports only whether the all-channel schedule query succeeded.
 */
public interface OnMainTvEventListener {

	/**
	 * 方法意义：所有频道节目单查询是否成功结果接口
	 * @param result 查询结果
	 */
	public void eventAllLiveProgramGet(boolean result);
}
