/*
 * DLNA callbacks: a generic message with what, arg and data, plus program and media-info results.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

public interface OnDlnaGetListener {
    void sendDlnaMessage(int msgWhat, int msgArg, Object data);
    void eventGetMediaInfoProgram(boolean isSuccess, Program p);
    void eventDlnaGetMediaInfo(boolean isSuccess, String metaData);
}
