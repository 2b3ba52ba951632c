/*
 * Callbacks delivering a program's details and a program list for the may-like request, each with
 * a success flag.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

public interface OnProgramDetailEventListener {
    void eventProgramDetailGet(boolean isSuccess, Program program);
    void eventMayLikeGet(boolean isSuccess, ArrayList<Program> programs);
}
