// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: an alarm the push connection brought.
package com.videogo.alarm;

import com.videogo.openapi.bean.resp.CameraInfo;

public class AlarmLogInfoEx {
    private final CameraInfo cameraInfo;

    public AlarmLogInfoEx(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /** The camera that raised it. */
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
