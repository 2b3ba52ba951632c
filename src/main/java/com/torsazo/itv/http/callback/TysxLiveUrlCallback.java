/*
 * Resolves the live play address for a Program and signals completion to an
 * OnGetLiveUrlCompleteListener. A parsed response is scanned for videos with quality id "1024" or
 * "8", and the chosen URL is written to the shared AppData.tysxLiveUrl before the listener runs.
 * The listener gets back the Program given at construction, with success only when jsonErrCode is
 * 0.
 */
package com.torsazo.itv.http.callback;

import com.ctc.melvetra.itv.http.callback.BaseCallback;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.data.TysxLiveProgram;
import com.torsazo.itv.data.TysxVideo;
import com.torsazo.itv.http.json.TysxLiveUrlParser;
import com.ctc.melvetra.itv.listener.OnGetLiveUrlCompleteListener;
import com.ctc.melvetra.itv.utils.StringUtils;

/**
 * 获取直播播放地址请求异步回调
 */
public class TysxLiveUrlCallback extends BaseCallback<TysxLiveUrlParser> {

    private Program program;

    private OnGetLiveUrlCompleteListener listener;

    public TysxLiveUrlCallback(Program program, OnGetLiveUrlCompleteListener listener) {
        this.program = program;
        this.listener = listener;
    }

    @Override
    protected void onResponseDelegate(TysxLiveUrlParser parse) {
        String hdUrl = "";
        String sdUrl = "";

        TysxLiveProgram liveProgram = parse.program;
        // With no program in the response, AppData.tysxLiveUrl keeps its previous value, yet the
        // listener still reports success if the code is 0.
        if (liveProgram != null) {
            for (TysxVideo video : liveProgram.videos) {
                if (video.qualityid.equals("1024")) {//高清
                    hdUrl = video.playUrl;
                }
                if (video.qualityid.equals("8")) {//标清
                    sdUrl = video.playUrl;
                }
            }
            // If several videos share an id, the last one wins; if neither id matched, sdUrl is
            // still "", so the field is set to an empty string.
            if (StringUtils.isNotEmpty(hdUrl)) {
                AppData.tysxLiveUrl = hdUrl;//播放高清
            } else {
                AppData.tysxLiveUrl = sdUrl;//播放标清
            }
        }

        if (listener != null) {
            listener.onComplete(parse.jsonErrCode == 0, program);
        }

    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.onComplete(false, program);
        }
    }

}
