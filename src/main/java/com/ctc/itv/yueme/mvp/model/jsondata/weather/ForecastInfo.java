/*
 * One forecast day: date, type, high, low, fengxiang and fengli, all as strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata.weather;

import java.io.Serializable;

public class ForecastInfo implements Serializable {

    public String high;
    public String type;
    public String date;
    public String low;
    public String fengxiang;
    public String fengli;
}
