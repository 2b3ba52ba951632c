// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: an alarm a camera raised.
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZAlarmInfo implements Parcelable {
    private String alarmId;
    /** yyyy-MM-dd HH:mm:ss */
    private String alarmStartTime;
    private String alarmPicUrl;

    public EZAlarmInfo(String alarmId, String alarmStartTime, String alarmPicUrl) {
        this.alarmId = alarmId;
        this.alarmStartTime = alarmStartTime;
        this.alarmPicUrl = alarmPicUrl;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(alarmStartTime);
        dest.writeString(alarmPicUrl);
    }

    public static final Creator<EZAlarmInfo> CREATOR = new Creator<EZAlarmInfo>() {
        @Override
        public EZAlarmInfo createFromParcel(Parcel in) {
            return new EZAlarmInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public EZAlarmInfo[] newArray(int size) {
            return new EZAlarmInfo[size];
        }
    };
}
