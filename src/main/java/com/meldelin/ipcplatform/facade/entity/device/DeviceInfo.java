/*
 * Serializable device entry that Gson fills from JSON, mapping the keys dev_id, is_online, alias
 * and uid onto deviceId, isOnline, name and p2pUid through @SerializedName. It is the element type
 * of the device list in GetDeviceListResult. Plain getters and setters expose the fields, and
 * toString prints all four.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    private static final long serialVersionUID = -6102293532271869838L;
    @SerializedName("dev_id")
    private String deviceId;
    /**
     * When the JSON omits is_online, the field keeps its default of false.
     */
    @SerializedName("is_online")
    private boolean isOnline;
    @SerializedName("alias")
    private String name;
    @SerializedName("uid")
    private String p2pUid;

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getP2pUid() {
        return p2pUid;
    }
    public boolean isOnline() {
        return isOnline;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setP2pUid(String p2pUid) {
        this.p2pUid = p2pUid;
    }

    @Override
    public String toString() {
        return "DeviceInfo [deviceId=" + deviceId + ", isOnline=" + isOnline
                + ", name=" + name + ", p2pUid=" + p2pUid + "]";
    }
    
    
}
