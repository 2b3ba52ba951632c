/*
 * Delivers the today's picks data to an OnRadioEventListener as three parser lists
 * (showIndexDatas, moreDatas, bannerDatas), plus success when jsonErrCode is 0. The error path
 * gives false and three nulls.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.TodayPointParser;
import com.torsazo.itv.listener.OnRadioEventListener;

/**
 * 广播 -- 今日精选列表回调
 *
 */
public class TodayPointListCallback extends BaseCallback<TodayPointParser> {

	private OnRadioEventListener listener;
	
	public TodayPointListCallback(OnRadioEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(TodayPointParser parse) {
		if (listener != null) {
			listener.eventTodayPointGet(parse.jsonErrCode == 0, 
					parse.showIndexDatas, parse.moreDatas, parse.bannerDatas);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventTodayPointGet(false, null, null, null);
		}
	}

}
