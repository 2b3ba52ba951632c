/*
 * Response for a single device's details. The same four Gson-mapped fields as DeviceInfo (dev_id,
 * is_online, alias, uid) sit beside the result state inherited from ResponseResult. Unlike
 * DeviceInfo, it is a response in its own right rather than a list element.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.google.gson.annotations.SerializedName;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class GetDeviceDetailResult extends ResponseResult{
    private static final long serialVersionUID = -6102293532271869838L;
    @SerializedName("dev_id")
    private String deviceId;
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
        // Prints under the DeviceInfo label and shows only the four device fields, not the
        // inherited result code or message.
        return "DeviceInfo [deviceId=" + deviceId + ", isOnline=" + isOnline
                + ", name=" + name + ", p2pUid=" + p2pUid + "]";
    }
    
    
}
