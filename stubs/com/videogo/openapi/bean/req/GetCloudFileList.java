// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the request for a camera's cloud recordings.
package com.videogo.openapi.bean.req;

public class GetCloudFileList {
    private String cameraId;
    private String startTime;
    private String endTime;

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

    /** One page holds every recording of the range. */
    public void setPageSize(int pageSize) {
    }

    public void setPageStart(int pageStart) {
    }
}
