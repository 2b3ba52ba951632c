/*
 * Delivers a channel's program list with a flag telling whether fetching succeeded.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

import java.util.ArrayList;

public interface OnChannelDetailListener {
    
    void eventGetChannelProgram(boolean success, ArrayList<Program> array);
    
}
