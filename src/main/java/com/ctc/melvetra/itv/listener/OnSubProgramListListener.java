/*
 * Callback delivering a sub-program list, a success flag and a maxPage value.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

public interface OnSubProgramListListener {
    void eventGetSubProgramList(boolean isSuccess, ArrayList<Program> programs, int maxPage);
}
