/*
 * Reply to SmartLinkConfigStopReq; unlike SmartLinkConfigResp it has no devId, only the inherited
 * sn and errNo.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

public class SmartLinkConfigStopResp extends Response2 {

    public SmartLinkConfigStopResp() {

    }

    @Override
    public String toString() {
        return "SmartLinkConfigStopResp{" +
                "sn=" + getSn() +
                ", errNo=" + getErrNo() +
                "}";
    }
}
