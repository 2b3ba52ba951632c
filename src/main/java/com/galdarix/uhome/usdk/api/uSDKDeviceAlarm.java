/*
 * Records one device alarm as a name, a value that may be null and the time the alarm object was
 * built.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import java.io.Serializable;

public class uSDKDeviceAlarm implements Serializable {

    private String name;
    
    /**
     * 告警参数 
     */
    private String value;
    
    /**
     * 告警时间戳（产生告警的时间）
     */
    private String timestamp;
    
    /**
     * Leaves every field null; only the protected constructor enforces a name and stamps the time.
     */
    public uSDKDeviceAlarm() {
        
    }

    protected uSDKDeviceAlarm(String name, String value) {
        setName(name);
        setValue(value);
        // The timestamp is taken from TimeUtils when this object is built, not supplied with the
        // alarm.
        this.timestamp = com.galdarix.library.common.util.TimeUtils.getCurrentTime();
    }
    
    protected void setName(String name) {
        // A null or empty name throws IllegalArgumentException, so the protected constructor
        // cannot build an unnamed alarm.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("alarmName is empty");
        }
        
        this.name = name;
    }
    
    protected void setValue(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return String.format("uSDKDeviceAlarm[name=%s,value=%s,timestamp=%s]", name, value, timestamp);
    }

}
