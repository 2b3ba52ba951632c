/*
 * Delivers the movie library reply to an optional listener. It passes true with
 * currentMoviePrograms when jsonErrCode is 0, that list with false on another code, and false with
 * null when the request fails, after BaseCallback logs the error.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.VideoLibraryParser;
import com.ctc.melvetra.itv.listener.OnMainMovieEventListener;

/**
 * @Title: MovieListCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class MovieListCallback extends BaseCallback<VideoLibraryParser> {

    private OnMainMovieEventListener listener;

    public MovieListCallback(OnMainMovieEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            listener.eventGetMovieLibrary(false, null);
        }
    }

    @Override
    protected void onResponseDelegate(VideoLibraryParser response) {
        if (listener != null) {
            listener.eventGetMovieLibrary((response.jsonErrCode == 0), response.currentMoviePrograms);
        }
    }

}
