/*
 * Abstract base for requests aimed at one device. It holds the device id that subclasses carry
 * alongside their own fields, and it refuses a null or empty id when that id is set.
 */
package com.galdarix.uhome.request;

import android.text.TextUtils;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 基本设备请求
 *
 */
public abstract class BasicDeviceReq extends Request2 {

    @JsonField(name = "devId")
    private String devId;

    protected BasicDeviceReq() {
        super();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        if (TextUtils.isEmpty(devId)) {
            throw new IllegalArgumentException("BasicDeviceReq devId is empty");
        }
        this.devId = devId;
    }
}
