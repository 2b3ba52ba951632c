/*
 * Turns the outcome of a program search into one listener call. The boolean given at construction
 * routes both errors and results to either the movie or the TV search event. A successful response
 * is dropped when its first item carries a search key other than this callback's, so a reply to an
 * older query does not reach the listener.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.SearchResultParser;
import com.ctc.melvetra.itv.listener.OnSearchEventListener;

public class SearchProgramCallback extends BaseCallback<SearchResultParser>{
    private OnSearchEventListener listener;
    private String searchKey;//key
    private boolean movieSearch;//电视剧 或 电影

    public SearchProgramCallback(OnSearchEventListener listener, boolean movieSearch, String searchKey) {
        this.listener = listener;
        this.searchKey = searchKey;
        this.movieSearch = movieSearch;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener == null) {
            return;
        }
        if (movieSearch) {
            // Errors report failure with a null list and a count of zero.
            listener.eventProgramMovieSearch(false, null, 0);
        } else {
            listener.eventProgramTvSearch(false, null, 0);
        }
    }

    @Override
    protected void onResponseDelegate(SearchResultParser response) {
        // only deliver results that belong to the current search key
        boolean realResponse;
        if (response.datas != null) {
            // Only the first item is checked, and a null or empty list counts as current. For
            // example, with key "abc" and a first item keyed "ab", nothing is delivered. searchKey
            // must be non-null whenever the list has items, or equals throws.
            realResponse = response.datas.size() > 0 ? searchKey.equals(response.datas.get(0).searchKey) : true;
        } else {
            realResponse = true;
        }
        if (listener != null && realResponse) {
            if (movieSearch) {
                // Success means jsonErrCode is 0, but the list and totalCount are passed through
                // either way.
                listener.eventProgramMovieSearch(response.jsonErrCode == 0, response.datas, response.totalCount);
            } else {
                listener.eventProgramTvSearch(response.jsonErrCode == 0, response.datas, response.totalCount);
            }
        }
    }
}
