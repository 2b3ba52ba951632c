/*
 * Delivers the user's own karaoke songs to an OnSongDetailsEventListener. It uses the same parser
 * type as the song-details callback but fires the my-songs event. Success is true only for
 * jsonErrCode 0, and an error sends null.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.KaLaOkSongDetailsParser;
import com.torsazo.itv.listener.OnSongDetailsEventListener;

/**
 * 卡拉OK我的歌曲回调
 *
 */
public class KaLaOkMySongsCallback extends BaseCallback<KaLaOkSongDetailsParser> {

    private OnSongDetailsEventListener listener;

    public KaLaOkMySongsCallback(OnSongDetailsEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(KaLaOkSongDetailsParser parse) {
        if (listener != null) {
            listener.eventMySongsGet(parse.jsonErrCode == 0, parse.songDetailDatas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventMySongsGet(false, null);
        }
    }
}
