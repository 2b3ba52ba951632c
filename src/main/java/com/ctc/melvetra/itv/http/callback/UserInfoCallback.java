/*
 * Reports the result of a user info update to up to two optional listeners, one for the head image
 * and one for the nickname. Each non-null listener gets the same code. A parsed response passes
 * its jsonErrCode through unchanged, while a transport error passes -1.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.UpdateUserInfoParser;
import com.ctc.melvetra.itv.listener.OnUpdateUserHeadListener;
import com.ctc.melvetra.itv.listener.OnUpdateUserNickListener;

public class UserInfoCallback extends BaseCallback<UpdateUserInfoParser> {
    private OnUpdateUserHeadListener userHeadListener;
    private OnUpdateUserNickListener userNickListener;

    /**
     * A caller wanting only one of the two events passes null for the other listener; passing both
     * notifies both on every outcome.
     */
    public UserInfoCallback(OnUpdateUserHeadListener userHeadListener, OnUpdateUserNickListener userNickListener) {
        this.userHeadListener = userHeadListener;
        this.userNickListener = userNickListener;
    }

    @Override
    protected void onResponseDelegate(UpdateUserInfoParser response) {
        if (userHeadListener != null) {
            userHeadListener.eventUpdateHeadImage(response.jsonErrCode);
        }
        if (userNickListener != null) {
            userNickListener.eventUpdateNick(response.jsonErrCode);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (userHeadListener != null) {
            userHeadListener.eventUpdateHeadImage(-1);
        }
        if (userNickListener != null) {
            userNickListener.eventUpdateNick(-1);
        }
    }
}
