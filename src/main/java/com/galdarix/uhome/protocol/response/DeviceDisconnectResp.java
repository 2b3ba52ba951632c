/*
 * Reply to DeviceDisconnectReq; holds only the inherited sn, devId and errNo, which toString
 * prints.
 */
package com.galdarix.uhome.protocol.response;

/**
 * 设备断开连接
 */
public class DeviceDisconnectResp extends DeviceResponse {


    public DeviceDisconnectResp() {
    }

    @Override
    public String toString() {
        return "DeviceDisconnectResp{sn=" + getSn() + ", devId=" + getDevId() + ", errNo=" + getErrNo() + '}';
    }
}
