/*
 * Reply to DeviceAttrWriteReq; holds only the inherited sn, devId and errNo, which toString
 * prints.
 */
package com.galdarix.uhome.protocol.response;

/**
 * 设备属性写入响应
 */
public class DeviceAttrWriteResp extends DeviceResponse {


    public DeviceAttrWriteResp() {

    }

    @Override
    public String toString() {
        return "DeviceAttrWriteResp{sn=" + getSn() + ", devId=" + getDevId() + ", errNo=" + getErrNo() + '}';
    }
}
