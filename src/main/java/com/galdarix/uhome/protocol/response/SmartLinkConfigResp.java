/*
 * Reply to SmartLinkConfigReq; extends DeviceResponse, so it also carries devId, which toString
 * prints.
 */
package com.galdarix.uhome.protocol.response;

public class SmartLinkConfigResp extends DeviceResponse {

    public SmartLinkConfigResp() {

    }

    @Override
    public String toString() {
        return "SmartLinkConfigResp{" +
                "sn=" + getSn() +
                ",errNo=" + getErrNo() +
                ",devId=" + getDevId() +
                "}";
    }
}
