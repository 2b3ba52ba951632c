/*
 * Returns the download URL produced after uploading the user's karaoke songs to an
 * OnSongDetailsEventListener. Success is true when jsonErrCode is 0, and the URL is forwarded
 * regardless of the code. A failed request passes false with a null URL.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.torsazo.itv.http.json.KaLaOkUploadMySongsParser;
import com.torsazo.itv.listener.OnSongDetailsEventListener;

/**
 * 卡拉OK上传我的歌曲回调，返回下载地址
 *
 *
 */
public class KaLaOkUploadMySongsCallback extends BaseCallback<KaLaOkUploadMySongsParser> {

    private OnSongDetailsEventListener listener;

    public KaLaOkUploadMySongsCallback(OnSongDetailsEventListener listener) {
        this.listener = listener;
    }
    @Override
    protected void onResponseDelegate(KaLaOkUploadMySongsParser parse) {
        if (listener != null) {
            listener.eventDownLoadUrlGet(parse.jsonErrCode == 0, parse.downLoadUrl);
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventDownLoadUrlGet(false, null);
        }
    }
}
