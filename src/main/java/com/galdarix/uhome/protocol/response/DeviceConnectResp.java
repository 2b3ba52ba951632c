/*
 * Reply to DeviceConnectReq; holds only the inherited sn, devId and errNo, which toString prints.
 */
package com.galdarix.uhome.protocol.response;

/**
 * 设备连接
 */
public class DeviceConnectResp extends DeviceResponse {


    public DeviceConnectResp() {
    }

    @Override
    public String toString() {
        return "DeviceConnectResp{sn=" + getSn() + ", devId=" + getDevId() + ", errNo=" + getErrNo() + '}';
    }
}
