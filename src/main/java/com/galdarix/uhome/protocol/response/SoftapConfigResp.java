/*
 * Reply to SoftapConfigReq, holding only the inherited sn and errNo, which toString prints.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

public class SoftapConfigResp extends Response2 {

    public SoftapConfigResp() {

    }

    @Override
    public String toString() {
        return "SoftapConfigResp{" +
                "sn=" + getSn() +
                ", errNo=" + getErrNo() +
                "}";
    }
}
