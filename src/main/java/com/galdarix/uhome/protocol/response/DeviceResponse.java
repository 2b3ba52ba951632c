/*
 * Response base that adds the devId JSON field and its getter, shared by the device-level reply
 * types here.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Response2;

/**
 * 带设备ID的响应
 */
public class DeviceResponse extends Response2 {
    @JsonField(name = "devId")
    private String devId;

    public DeviceResponse(){

    }
    public String getDevId() {
        return devId;
    }
}
