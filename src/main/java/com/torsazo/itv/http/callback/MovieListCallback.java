/*
 * Forwards the outcome of the movie library request to an OnMainMovieEventListener as a single
 * flag. The flag is true only for a parsed response whose jsonErrCode is 0, and the error path
 * reports false; no data passes through.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.VideoLibraryParser;
import com.torsazo.itv.listener.OnMainMovieEventListener;

/**
 * 电影片库数据请求异步回调
 *
 */
public class MovieListCallback extends BaseCallback<VideoLibraryParser> {

	private OnMainMovieEventListener listener;
	
	public MovieListCallback(OnMainMovieEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onResponseDelegate(VideoLibraryParser parse) {
		
		if (listener != null) {
			listener.eventGetMovieLibrary(parse.jsonErrCode == 0);
		}
	}

	@Override
	protected void onErrorResponseDelegate() {
		if (listener != null) {
			listener.eventGetMovieLibrary(false);
		}
	}

}
