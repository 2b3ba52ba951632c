/*
 * Request to connect one device, identified by the devId from BasicDeviceReq. It declares no
 * fields of its own and wraps its converted body under device_connect_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;

/**
 * 连接设备请求
 *
 */
public class DeviceConnectReq extends BasicDeviceReq {

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("device_connect_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceConnectReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                "}";
    }
}
