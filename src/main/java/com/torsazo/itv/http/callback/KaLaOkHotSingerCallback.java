/*
 * Passes the karaoke hot-singer list to an OnKaLaOkSearchEventListener. The flag is true when
 * jsonErrCode is 0, and actorDatas is forwarded regardless of the code. A failed request reports
 * false and null, so the listener must handle null.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.KaLaOkHotSingerParser;
import com.torsazo.itv.listener.OnKaLaOkSearchEventListener;

/**
 * 卡拉OK热门歌手回调
 *
 *
 */
public class KaLaOkHotSingerCallback extends BaseCallback<KaLaOkHotSingerParser> {

    private OnKaLaOkSearchEventListener listener;

    public KaLaOkHotSingerCallback(OnKaLaOkSearchEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(KaLaOkHotSingerParser parse) {
        if (listener != null) {
            listener.eventKaLaOkSearchHotSingerGet(parse.jsonErrCode == 0, parse.actorDatas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventKaLaOkSearchHotSingerGet(false, null);
        }
    }
}
