/*
 * Callback delivering new activity items together with a success flag.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.ActivitiesInfo;

import java.util.ArrayList;

public interface OnNewActivityListener {
    void eventNewActivity(boolean isSuccess, ArrayList<ActivitiesInfo> activitys);
}
