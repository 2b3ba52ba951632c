/*
 * Reply to DeviceAttrReadReq, carrying the device id and the attribute that was read.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.model.data.AttrInfo;

/**
 * 设备属性读取
 */
public class DeviceAttrReadResp extends DeviceResponse {
    @JsonField(name = "attr")
    private AttrInfo attr;


    public DeviceAttrReadResp() {

    }

    @Override
    public String toString() {
        // Prints attr as null when no attribute was set.
        return "DeviceAttrReadResp{sn=" + getSn() + ", devId=" + getDevId() + ", " +
                "errNo=" + getErrNo() + ", attr=" + (attr == null ? "null" : attr.toString()) + '}';
    }
}
