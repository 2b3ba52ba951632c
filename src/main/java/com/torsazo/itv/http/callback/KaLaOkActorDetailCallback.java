/*
 * Delivers karaoke singer details to an OnKaLaOkSearchEventListener through its search-by-actor
 * event. Success is true only for jsonErrCode 0, and actorDatas is forwarded either way. A network
 * error sends false with a null list.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.KaLaOkActorDetailsParser;
import com.torsazo.itv.listener.OnKaLaOkSearchEventListener;

/**
 * 卡拉OK歌星详情回调
 *
 */
public class KaLaOkActorDetailCallback extends BaseCallback<KaLaOkActorDetailsParser> {

    private OnKaLaOkSearchEventListener listener;

    public KaLaOkActorDetailCallback(OnKaLaOkSearchEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(KaLaOkActorDetailsParser parse) {
        if (listener != null) {
            listener.eventKaLaOkSearchByActorGet(parse.jsonErrCode == 0, parse.actorDatas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventKaLaOkSearchByActorGet(false, null);
        }
    }
}
