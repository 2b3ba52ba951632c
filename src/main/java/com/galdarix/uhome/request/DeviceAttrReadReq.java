/*
 * Single-device request that reads one named attribute within a timeout, serialized under
 * device_attr_read_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;

/**
 * 读取设备属性请求
 *
 */
public class DeviceAttrReadReq extends BasicDeviceReq {

    /**
     * attrName and timeout are set through their setters. An unset timeout stays at its int
     * default of 0.
     */
    @JsonField(name = "attrName")
    private String attrName;

    @JsonField(name = "timeout")
    private int timeout;

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        // The converted object becomes the only value of one top-level key, giving the form
        // {"device_attr_read_req": {...}}.
        jsondata.put("device_attr_read_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // The log text includes the sn from Request2 and the inherited devId, which reads null
        // until setDevId succeeds.
        return "DeviceAttrReadReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", attrName='" + attrName +
                ", timeout='" + timeout +
                "}";
    }

}
