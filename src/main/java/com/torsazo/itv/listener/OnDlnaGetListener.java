/*
 * Callbacks for fetched media info, either as a parsed Program or as a raw string. sendDlnaMessage
 * passes a what code, a delay and a response object onward.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

public interface OnDlnaGetListener {
    
    void eventGetMediaInfoProgram(boolean success, Program program);
    
    void eventDlnaGetMediaInfo(boolean success, String obj);
    
    void sendDlnaMessage(int what, int delay, Object response);
    
}
