// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: an alarm of a camera, as the alarm list gives it.
package com.videogo.openapi.bean.resp;

import com.videogo.openapi.bean.EZAlarmInfo;

/** The stand-in's cameras raise one kind of alarm (type 0), keep its clip on their card and encrypt nothing. */
public class AlarmInfo {
    private final EZAlarmInfo alarm;
    private final String deviceSerial;
    private final String cameraName;

    public AlarmInfo(EZAlarmInfo alarm, String deviceSerial, String cameraName) {
        this.alarm = alarm;
        this.deviceSerial = deviceSerial;
        this.cameraName = cameraName;
    }

    public boolean getAlarmCloud() {
        return false;
    }

    public boolean getAlarmEncryption() {
        return false;
    }

    public String getAlarmId() {
        return alarm.getAlarmId();
    }

    /** The camera's name. */
    public String getAlarmName() {
        return cameraName;
    }

    public String getAlarmPicUrl() {
        return alarm.getAlarmPicUrl();
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getAlarmStart() {
        return alarm.getAlarmStartTime();
    }

    public int getAlarmType() {
        return 0;
    }

    /** The key of an encrypted picture: none. */
    public String getCheckSum() {
        return "";
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
