/*
 * Passes the related video list to an OnProgramDetailEventListener. A parsed response gives
 * success on jsonErrCode 0 plus the parser's datas, and the error path gives false with a null
 * list.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.MayLikeVideoParser;
import com.torsazo.itv.listener.OnProgramDetailEventListener;

/**
 * 获取相关视频资源
 *
 */
public class RelevantVideoCallback extends BaseCallback<MayLikeVideoParser> {

	private OnProgramDetailEventListener mListener = null;
	
	public RelevantVideoCallback(OnProgramDetailEventListener l) {
		this.mListener = l;
	}
	
	@Override
	protected void onResponseDelegate(MayLikeVideoParser parse) {
		if (mListener != null) {
			mListener.eventMayLikeGet(parse.jsonErrCode == 0, parse.datas);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (mListener != null) {
			mListener.eventMayLikeGet(false, null);
		}
	}

}
