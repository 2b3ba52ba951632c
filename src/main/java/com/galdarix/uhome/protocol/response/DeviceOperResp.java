/*
 * Reply to DeviceOperReq; holds only the inherited sn, devId and errNo, which toString prints.
 */
package com.galdarix.uhome.protocol.response;

/**
 * 设备操作
 */
public class DeviceOperResp extends DeviceResponse {


    public DeviceOperResp() {
    }

    @Override
    public String toString() {
        return "DeviceOperResp{sn=" + getSn() + ", devId=" + getDevId() + ", errNo=" + getErrNo() + '}';
    }
}
