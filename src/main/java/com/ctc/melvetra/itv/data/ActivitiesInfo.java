/*
 * Serializable record of one promotional activity: its name, cinema, start and end times, poster
 * files, descriptions, web link, formula, rules and show type, all held in public fields with no
 * logic.
 */
package com.ctc.melvetra.itv.data;

import java.io.Serializable;

public class ActivitiesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String activityName;
	public String activityCinema;
	public String starttime;
	public String endtime;
	public String description;
	public String activityPosterFile;
	public String activityDetailPosterFile;
	public String shortDesc;
	public String webDesc;
	public String webUrl;
	public String activityFormula;
	public String activityRule;
	public String activityWaring;
	public int activityShowType;
	public String maxTime;
}
