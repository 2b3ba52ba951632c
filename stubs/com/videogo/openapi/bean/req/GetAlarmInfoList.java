// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the request for a camera's alarms.
package com.videogo.openapi.bean.req;

public class GetAlarmInfoList {
    private String cameraId;

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setStartTime(String startTime) {
    }

    public void setEndTime(String endTime) {
    }

    public void setAlarmType(int alarmType) {
    }

    public void setStatus(int status) {
    }

    public void setPageSize(int pageSize) {
    }

    public void setPageStart(int pageStart) {
    }
}
