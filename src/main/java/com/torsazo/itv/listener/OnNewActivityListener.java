/*
 * Callback delivering a success flag with the fetched list of ActivitiesInfo entries.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.ActivitiesInfo;

import java.util.ArrayList;

public interface OnNewActivityListener {
	
	/**
	 * 方法意义：最新活动数据
	 * @param result 查询结果
	 */
	
	void eventNewActivity(boolean result, ArrayList<ActivitiesInfo> oActivitiesList);

}
