/*
 * Serializable bean holding a time string and six measurement strings, each behind a plain getter
 * and setter that read or assign the field with no checks; values stay as text, so callers parse
 * any numbers themselves.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or renaming a field makes previously serialized copies fail to load.
 */
public class AirInfo implements Serializable {

    private String time;
    private String AQI;
    private String PM25;
    private String PM10;
    private String CO;
    private String NO2;
    private String SO2;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAQI() {
        return AQI;
    }

    public void setAQI(String AQI) {
        this.AQI = AQI;
    }

    public String getPM25() {
        return PM25;
    }

    public void setPM25(String PM25) {
        this.PM25 = PM25;
    }

    public String getPM10() {
        return PM10;
    }

    public void setPM10(String PM10) {
        this.PM10 = PM10;
    }

    public String getCO() {
        return CO;
    }

    public void setCO(String CO) {
        this.CO = CO;
    }

    public String getNO2() {
        return NO2;
    }

    public void setNO2(String NO2) {
        this.NO2 = NO2;
    }

    public String getSO2() {
        return SO2;
    }

    public void setSO2(String SO2) {
        this.SO2 = SO2;
    }


}
