/*
 * Reports the outcome of posting a comment to an OnCommentEventListener. It passes a flag that is
 * true when jsonErrCode is 0, along with the returned comment data. A network error sends false
 * with null data.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.CommentParser;
import com.torsazo.itv.listener.OnCommentEventListener;

/**
 * 发送评论回调
 *
 */
public class CommentSendCallback extends BaseCallback<CommentParser> {

    private OnCommentEventListener listener;

    public CommentSendCallback(OnCommentEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(CommentParser parse) {
        if (listener != null) {
            listener.eventCommentSend(parse.jsonErrCode == 0, parse.data);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventCommentSend(false, null);
        }
    }
}
