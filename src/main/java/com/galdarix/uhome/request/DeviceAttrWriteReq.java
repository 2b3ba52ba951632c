/*
 * Single-device request that writes one attribute value, described by an AttrInfo, serialized
 * under device_attr_write_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.AttrInfo;

/**
 * 属性写请求
 *
 */
public class DeviceAttrWriteReq extends BasicDeviceReq {

    /**
     * This class declares no setter for timeout.
     */
    @JsonField(name = "attr")
    private AttrInfo attr;

    @JsonField(name = "timeout")
    private int timeout;

    public void setAttr(AttrInfo attr) {
        // There is no null check, so a null attr is stored and later printed as "null" by
        // toString.
        this.attr = attr;
    }

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("device_attr_write_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // attr is null-checked here so that its own toString is never called on a null reference.
        return "DeviceAttrWriteReq{" +
                "sn=" + getSn() +
                ", devId=" + getDevId() +
                ", timeout=" + timeout +
                ", attr=" + (null == attr ? "null" : attr.toString()) +
                '}';
    }
}
