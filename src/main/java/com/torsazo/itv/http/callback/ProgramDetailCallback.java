/*
 * Hands the program detail result to an OnProgramDetailEventListener. A parsed response gives
 * success when jsonErrCode is 0, plus the parser's program, and the error path gives false and a
 * null program.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.ProgramDetailParser;
import com.torsazo.itv.listener.OnProgramDetailEventListener;

/**
 * 获取节目详情回调
 *
 */
public class ProgramDetailCallback extends BaseCallback<ProgramDetailParser> {

	private OnProgramDetailEventListener mListener = null;
	
	public ProgramDetailCallback(OnProgramDetailEventListener l) {
		this.mListener = l;
	}

	@Override
	protected void onResponseDelegate(ProgramDetailParser parse) {
		if (mListener != null) {
			mListener.eventProgramDetailGet(parse.jsonErrCode == 0, parse.program);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (mListener != null) {
			mListener.eventProgramDetailGet(false, null);
		}
	}

}
