/*
 * Callback receiving a success flag and the activity list items.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.ActivitiesInfo;

import java.util.ArrayList;

public interface OnActivityListListener {
    void eventActivityList(boolean isSuccess, ArrayList<ActivitiesInfo> activitys);
}
