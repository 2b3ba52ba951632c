/*
 * Delivers a page of comments and the total comment count to an OnCommentEventListener. Success is
 * true only for jsonErrCode 0. A network error reports false with a count of 0 and a null list.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.CommentListParser;
import com.torsazo.itv.listener.OnCommentEventListener;

/**
 * 获取评论列表回调
 *
 */
public class CommentListCallback extends BaseCallback<CommentListParser> {

    private OnCommentEventListener listener;

    public CommentListCallback(OnCommentEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(CommentListParser parse) {
        if (listener != null) {
            // The count and the list are forwarded even when jsonErrCode is not 0.
            listener.eventCommentListGet(parse.jsonErrCode == 0,
                    parse.count, parse.datas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventCommentListGet(false, 0, null);
        }
    }
}
