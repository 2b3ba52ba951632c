/*
 * Request to disconnect one device, identified by the devId from BasicDeviceReq. It declares no
 * fields of its own and wraps its converted body under device_disconnect_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;

/**
 * 断开设备连接请求
 *
 */
public class DeviceDisconnectReq extends BasicDeviceReq {

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("device_disconnect_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "DeviceDisconnectReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                "}";
    }
}
