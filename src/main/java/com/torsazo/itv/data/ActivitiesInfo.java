/*
 * Serializable record of one activity: its id, name, start and end times as strings, descriptions,
 * poster files, web URL and rule texts, all as public fields with no logic.
 */
package com.torsazo.itv.data;

import java.io.Serializable;

public class ActivitiesInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public int id;
	public String activityName;
	public String starttime;
	public String endtime;
	public String description;
	public String shortDesc;
	public String webDesc;
	public int activityShowType;
	public String activityPosterFile;
	public String activityDetailPosterFile;
	public String activityCinema;
	public String maxTime;
	public String webUrl;	
	public String activityWaring;
	public String activityFormula;
	public String activityRule;

}
