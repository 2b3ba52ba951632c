package com.torsazo.itv.listener;

import com.torsazo.itv.data.KaLaOkRecommendData;

import java.util.List;

/**
 * Delivers the karaoke recommendation list along with whether the query succeeded.
 */
public interface OnKaLaOkEventListener {

	/**
	 * 方法意义：卡拉OK推荐数据
	 * @param result 查询结果
	 * @param kalaokDataList 卡拉OK推荐popList
	 */
	void eventKaLaOkRecommendGet(boolean result, List<KaLaOkRecommendData> kalaokDataList);
	
}
