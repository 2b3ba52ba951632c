/*
 * Forwards karaoke song details to an OnSongDetailsEventListener through the song-details event.
 * It shares its parser type with the my-songs callback. The flag is true only when jsonErrCode is
 * 0, and a network error gives false and null.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.KaLaOkSongDetailsParser;
import com.torsazo.itv.listener.OnSongDetailsEventListener;

/**
 * 卡拉OK歌曲详情回调
 *
 */
public class KaLaOkSongDetailsCallback extends BaseCallback<KaLaOkSongDetailsParser> {

    private OnSongDetailsEventListener listener;

    public KaLaOkSongDetailsCallback(OnSongDetailsEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(KaLaOkSongDetailsParser parse) {
        if (listener != null) {
            listener.eventSongDetailsGet(parse.jsonErrCode == 0, parse.songDetailDatas);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventSongDetailsGet(false, null);
        }
    }
}
