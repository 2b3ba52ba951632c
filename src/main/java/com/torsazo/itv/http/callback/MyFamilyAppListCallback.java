/*
 * Delivers the family app list to an OnRadioEventListener. A parsed response passes success
 * (jsonErrCode 0) and mMyFamilyApps, and the error path passes false and a null list.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.MyFamilyAppListParser;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;

/**
 * 主页 -- 家庭应用列表回调
 */
public class MyFamilyAppListCallback extends BaseCallback<MyFamilyAppListParser>{

	private OnRadioEventListener listener;
	
	public MyFamilyAppListCallback(OnRadioEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(MyFamilyAppListParser parse) {
		if (listener != null) {
			// The list is passed on even when the error code is nonzero, so the flag decides
			// whether to use it.
			listener.myFamilyAppListGet(parse.jsonErrCode == 0, parse.mMyFamilyApps);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.myFamilyAppListGet(false, null);
		}
	}

}
