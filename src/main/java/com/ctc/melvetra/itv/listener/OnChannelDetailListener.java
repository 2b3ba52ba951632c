/*
 * Callback delivering a channel's programs together with a success flag.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

public interface OnChannelDetailListener {
    void eventGetChannelProgram(boolean isSuccess, ArrayList<Program> programs);
}
