/*
 * Reports the favourites list fetch to an OnRadioEventListener with a success flag, the parser's
 * totalCount and a list; the error path reports false, 0 and null.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.http.json.ProgramFavoriteParser;
import com.torsazo.itv.listener.OnRadioEventListener;

/**
 * 频道收藏列表 - 点播收藏列表
 *
 */
public class ProgramFavListCallback extends BaseCallback<ProgramFavoriteParser> {

	private OnRadioEventListener listener;
	
	public ProgramFavListCallback(OnRadioEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(ProgramFavoriteParser parse) {
		if (listener != null) {
			// The list is read from the shared AppData field, not from the parser, so it is
			// whatever that field holds when this runs.
			listener.eventProgramFavGet(parse.jsonErrCode == 0, parse.totalCount, 
					AppData.currentFavPrograms);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventProgramFavGet(false, 0, null);
		}
	}

}
