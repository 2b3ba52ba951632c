/*
 * Callback delivering suggestions, a success flag and whether the call was a refresh.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.SuggestData;

import java.util.ArrayList;

public interface OnSuggestEventListener {
    void eventSuggestListGet(boolean isSuccess, boolean isRefresh, ArrayList<SuggestData> suggests);
}
