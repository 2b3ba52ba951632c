/*
 * Reports a user info update to two listeners, one for the head image and one for the nickname,
 * either of which may be null. Both receive the raw jsonErrCode of a parsed response unchanged,
 * and the error path sends -1 to each.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.UpdateUserInfoParser;
import com.torsazo.itv.listener.OnUpdateUserHeadListener;
import com.torsazo.itv.listener.OnUpdateUserNickListener;

/**
 * 修改用户信息异步回调
 *
 */

public class UserInfoCallback extends BaseCallback<UpdateUserInfoParser> {

	private OnUpdateUserHeadListener userHeadListener;
	private OnUpdateUserNickListener userNickListener;
	
	public UserInfoCallback(OnUpdateUserHeadListener listener, 
			OnUpdateUserNickListener listener1) {
		this.userHeadListener = listener;
		this.userNickListener = listener1;
	}
	
	@Override
	protected void onResponseDelegate(UpdateUserInfoParser parse) {
		if (userHeadListener != null) {
			userHeadListener.eventUpdateHeadImage(parse.jsonErrCode);
		}
		if (userNickListener != null) {
			userNickListener.eventUpdateNick(parse.jsonErrCode);
		}

	}

	@Override
	protected void onErrorResponseDelegate() {
		if (userHeadListener != null) {
			// Listeners get -1 here in place of a code from the server.
			userHeadListener.eventUpdateHeadImage(-1);
		}
		if (userNickListener != null) {
			userNickListener.eventUpdateNick(-1);
		}
	}

}
