/*
 * String fields for one day: date, type, high, low, fx and fl.
 */
package com.ctc.itv.yueme.mvp.model.jsondata.weather;

import java.io.Serializable;

/**
 * 昨日天气信息
 */
public class YesterdayWeather implements Serializable {

	public String fl;
	public String fx;
	public String high;
	public String low;
	public String type;
	public String date;
}
