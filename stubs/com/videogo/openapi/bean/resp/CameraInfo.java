// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: a camera of the account.
package com.videogo.openapi.bean.resp;

public class CameraInfo {
    private final String deviceSerial;
    private final String name;
    private final int status;
    private final int defence;

    public CameraInfo(String deviceSerial, String name, int status, int defence) {
        this.deviceSerial = deviceSerial;
        this.name = name;
        this.status = status;
        this.defence = defence;
    }

    public String getCameraId() {
        return deviceSerial;
    }

    public String getCameraName() {
        return name;
    }

    public int getCameraNo() {
        return 1;
    }

    public String getDeviceId() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return name;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getDefence() {
        return defence;
    }

    public int getIsEncrypt() {
        return 0;
    }

    public int getIsShared() {
        return 0;
    }

    public String getPicUrl() {
        return "";
    }

    /** 1 on line. */
    public int getStatus() {
        return status;
    }
}
