/*
 * Top-level weather reply: status code, desc text, data payload.
 */
package com.ctc.itv.yueme.mvp.model.jsondata.weather;

import java.io.Serializable;

public class WeatherInfo implements Serializable{
   public WeatherData data;
   public String desc;
   public int status;

}
