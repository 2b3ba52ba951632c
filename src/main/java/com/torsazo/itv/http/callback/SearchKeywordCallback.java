/*
 * Delivers hot-keyword suggestions to an OnSearchEventListener and drops any response whose
 * keyword differs from the one this callback was built with. The error path notifies nothing.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.HotKeyParser;
import com.torsazo.itv.listener.OnSearchEventListener;

/**
 * 影视点播 - 搜索热词列表请求异步回调
 *
 */
public class SearchKeywordCallback extends BaseCallback<HotKeyParser> {

	private OnSearchEventListener listener;
	
	private String keyword;
	
	public SearchKeywordCallback(OnSearchEventListener listener, String keyword) {
		this.listener = listener;
		this.keyword = keyword;
	}
	
	@Override
	protected void onErrorResponseDelegate() {
		
	}

	@Override
	protected void onResponseDelegate(HotKeyParser parse) {
		if (listener != null) {
			// A null or empty list has no last item to check, so it is passed on without the
			// keyword comparison.
			if (parse.datas == null || parse.datas.size() <= 0) {
				listener.eventHotKeySearch(parse.jsonErrCode == 0, 
						parse.datas);
			} else {
				// 最后一项是请求时的关键字，用于丢弃过期的结果
				String currentKey = parse.datas.get(parse.datas.size() - 1);
				parse.datas.remove(parse.datas.size() - 1);
				if (listener != null 
						&& keyword.equals(currentKey)) {
					listener.eventHotKeySearch(parse.jsonErrCode == 0, 
							parse.datas);
				}
			}
		}
	}

}
