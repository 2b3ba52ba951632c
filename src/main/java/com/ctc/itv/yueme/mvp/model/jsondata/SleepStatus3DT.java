/*
 * Sleep schedule: an enable flag, active and time strings, and a list of day strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

public class SleepStatus3DT extends BaseDT {
	public boolean Enable;
	public String Active;
	public String Time;
	public List<String> Day;
}
