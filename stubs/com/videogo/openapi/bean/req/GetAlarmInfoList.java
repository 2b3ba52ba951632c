// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the request for a camera's alarms.
package com.videogo.openapi.bean.req;

public class GetAlarmInfoList {
    private String cameraId;
    private String startTime;
    private String endTime;
    private int pageSize;
    private int pageStart;

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /** -1 every type; the stand-in's cameras raise one. */
    public void setAlarmType(int alarmType) {
    }

    public void setStatus(int status) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageStart() {
        return pageStart;
    }
}
