/*
 * City weather payload: wendu, aqi, ganmao text, a forecast list and a yesterday record.
 */
package com.ctc.itv.yueme.mvp.model.jsondata.weather;

import java.io.Serializable;
import java.util.List;

/**
 * 当前天气信息JavaBean
 */
public class WeatherData implements Serializable {
    public String aqi;
    public List<ForecastInfo> forecast;
    public YesterdayWeather yesterday;
    public String ganmao;
    public String wendu;
    public String city;
}
