/*
 * Callback delivering the movie library programs together with a success flag.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

public interface OnMainMovieEventListener {
    void eventGetMovieLibrary(boolean isSuccess, ArrayList<Program> programs);
}
