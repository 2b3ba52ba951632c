/*
 * Base record for a device, holding an id, a uplus id and an online flag; the constructor sets all
 * three, and this class exposes only getters for them.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class uSDKDeviceInfo implements Serializable {
    private String deviceId;
    private String uplusId;

    private boolean online;

    public uSDKDeviceInfo(String deviceId, String uplusId, boolean online) {
        this.deviceId = deviceId;
        this.uplusId = uplusId;
        this.online = online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUplusId() {
        return uplusId;
    }

    /**
     * Protected, so only this package and subclasses can read it; the uSDKDevice constructor
     * passes false.
     */
    protected boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("uSDKDeviceInfo{");
        result.append(", mDeviceId=").append(deviceId);
        result.append(", mUplusId=").append(uplusId);
        result.append(", mOnline=").append(online);
        result.append("}");
        return result.toString();
    }
}
