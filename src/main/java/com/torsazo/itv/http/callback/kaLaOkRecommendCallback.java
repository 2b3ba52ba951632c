/*
 * Delivers the home page recommended channel list to an OnKaLaOkEventListener. A parsed response
 * gives success on jsonErrCode 0 with the parser's recommendDatas, and the error path gives false
 * with a null list.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.kaLaOkRecommendParser;
import com.torsazo.itv.listener.OnKaLaOkEventListener;

/**
 * 卡拉ok 首页推荐 - 获取推荐频道列表回调
 *
 */
public class kaLaOkRecommendCallback extends BaseCallback<kaLaOkRecommendParser> {

	private OnKaLaOkEventListener listener;
	
	public kaLaOkRecommendCallback(OnKaLaOkEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(kaLaOkRecommendParser parse) {
		if (listener != null) {
			// The list is passed on even when the error code is nonzero.
			listener.eventKaLaOkRecommendGet(parse.jsonErrCode == 0, 
					parse.recommendDatas);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventKaLaOkRecommendGet(false, null);
		}
	}

}
