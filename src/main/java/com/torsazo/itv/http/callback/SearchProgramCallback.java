/*
 * Delivers program search results to an OnSearchEventListener and routes them to the movie or TV
 * event by the movieSearch flag given at construction. Results whose first item carries a
 * searchKey other than this callback's are dropped as belonging to another search. When a listener
 * exists, the error path always notifies it with false, null and 0.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.SearchResultParser;
import com.torsazo.itv.listener.OnSearchEventListener;

/**
 * 影视点播 - 搜索影视列表请求异步回调
 *
 */
public class SearchProgramCallback extends BaseCallback<SearchResultParser> {

	private OnSearchEventListener listener;
	
	private String searchKey;
	
	private boolean movieSearch;
	
	public SearchProgramCallback(OnSearchEventListener listener, boolean movieSearch, String searchKey) {
		this.listener = listener;
		this.searchKey = searchKey;
		this.movieSearch = movieSearch;
	}
	
	@Override
	protected void onResponseDelegate(SearchResultParser parse) {
		if (listener != null) {
			boolean isCallBack = false;
			if (parse.datas != null) {
				if (parse.datas.size() > 0) {
					// Only the first item's searchKey is compared.
					isCallBack = searchKey.equals(parse.datas.get(0).searchKey);
				} else {// 结果为0 不需要判断关键字 直接更新界面
					isCallBack = true;
				}
			} else {
				isCallBack = true;
			}
			if (isCallBack) {
				if (movieSearch) {
					listener.eventProgramMovieSearch(parse.jsonErrCode == 0, 
							parse.datas, parse.totalCount);
				} else {
					listener.eventProgramTvSearch(parse.jsonErrCode == 0, 
							parse.datas, parse.totalCount);
				}
			}
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener == null) {
			return;
		}
		if (movieSearch) {
			listener.eventProgramMovieSearch(false, null, 0);
		} else {
			listener.eventProgramTvSearch(false, null, 0);
		}
	}

}
