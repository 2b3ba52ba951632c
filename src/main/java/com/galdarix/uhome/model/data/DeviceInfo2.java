/*
 * Read-only device description mapped from JSON: id, protocol, IP, uplusId, network type, and a
 * free-form map of base info. It has no setters, so its values come only through JsonField
 * mapping.
 */
package com.galdarix.uhome.model.data;

import com.galdarix.library.json.annotation.JsonField;

import java.util.HashMap;

/**
 * <p>
 * 设备信息
 * </p>
 *
 */

public class DeviceInfo2
{
    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "protocol")
    private String protocol;

    @JsonField(name = "ip")
    private String ip;

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "networkType")
    private String networkType;

    @JsonField(name = "baseInfo")
    private HashMap<String, String> baseInfo;

    public String getDevId()
    {
        return devId;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String getIp()
    {
        return ip;
    }

    public String getUplusId()
    {
        return uplusId;
    }

    public String getNetworkType()
    {
        return networkType;
    }

    /**
     * Returns the stored map itself, so a caller's changes alter this object.
     */
    public HashMap<String, String> getBaseInfo()
    {
        return baseInfo;
    }

    /**
     * protocol is printed under the label appProtocol, and baseInfo follows uplusId with no comma.
     * For example, uplusId=U1 and {k=v} print as uplusId=U1baseInfo{k=v}}.
     */
    @Override public String toString()
    {
        return "Device{" + "devId=" + devId + ", appProtocol=" + protocol + ", ip=" + ip
                + ", networkType=" + networkType + ", uplusId=" + uplusId + "baseInfo" + baseInfo
                + "}";
    }
}
