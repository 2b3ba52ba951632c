/*
 * Relays the movie category request result to an OnMovieCategoryEventListener: a parsed response
 * reports success when jsonErrCode is 0, along with the parser's totalCount.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.AllRecommendListParser;
import com.torsazo.itv.listener.OnMovieCategoryEventListener;

/**
 * 电影各类型视频资源数量数据请求异步回调
 *
 */
public class MovieCategoyRecommendCallback extends BaseCallback<AllRecommendListParser> {

	private OnMovieCategoryEventListener listener;
	
	public MovieCategoyRecommendCallback(OnMovieCategoryEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(AllRecommendListParser parse) {
		
		if (listener != null) {
			listener.eventGetCategoryData(parse.jsonErrCode == 0, parse.totalCount);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			// On the error path the count is -1, so the listener can tell it apart from a received
			// total of zero.
			listener.eventGetCategoryData(false, -1);
		}
	}

}
