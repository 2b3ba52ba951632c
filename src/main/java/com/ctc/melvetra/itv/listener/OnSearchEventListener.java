/*
 * Search callbacks: TV program and movie search each deliver results with a maxPage value and a
 * success flag, while hot-key search delivers a list of strings.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

public interface OnSearchEventListener {
    void eventProgramTvSearch(boolean isSuccess, ArrayList<Program> programs, int maxPage);
    void eventProgramMovieSearch(boolean isSuccess, ArrayList<Program> programs, int maxPage);
    void eventHotKeySearch(boolean isSuccess, ArrayList<String> keys);
}
