/*
 * Receives the result of loading activities: a success flag and the list.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.ActivitiesInfo;

import java.util.ArrayList;

public interface OnActivityListListener {
	
    void eventActivityList(boolean success, ArrayList<ActivitiesInfo> ActivitiesArrayList);

}
