/*
 * Passes the sub-program list of a movie or series to an OnSubProgramListListener. A parsed
 * response gives success on jsonErrCode 0 with the parser's subPrograms and count, and the error
 * path gives false, null and 0.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.SubProgramListParser;
import com.torsazo.itv.listener.OnSubProgramListListener;

/**
 * 获取电影连续剧的子节目列表回调
 *
 */
public class SubProgramListCallback extends BaseCallback<SubProgramListParser> {

	private OnSubProgramListListener listener;
	
	public SubProgramListCallback(OnSubProgramListListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(SubProgramListParser parse) {
		if (listener != null) {
			listener.eventGetSubProgramList(parse.jsonErrCode == 0, 
					parse.subPrograms, parse.count);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventGetSubProgramList(false, null, 0);
		}
	}

}
