package com.torsazo.itv.listener;

import com.torsazo.itv.data.SuggestData;

import java.util.ArrayList;

/**
 * isup tells the receiver whether more items can be pulled up.
 */
public interface OnSuggestEventListener {

	/**
	 * 方法意义：意见反馈结果接口
	 * @param result 查询结果
	 * @param isup 是否继续上拉
	 */
	public void eventSuggestListGet(boolean result, boolean isup, ArrayList<SuggestData> suggestAry);
	
}
