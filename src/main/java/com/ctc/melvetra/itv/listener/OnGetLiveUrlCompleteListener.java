/*
 * Callback receiving a success flag and the program for a live URL.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

public interface OnGetLiveUrlCompleteListener {
    void onComplete(boolean isSuccess, Program program);
}
