/*
 * Callbacks reporting success of adding a favourite and fetching topic comments.
 */
package com.ctc.melvetra.itv.listener;

public interface OnMovieToTvListener {
    void eventAddFavorite(boolean isSuccess);
    void eventGetTopicComment(boolean isSuccess);
}
