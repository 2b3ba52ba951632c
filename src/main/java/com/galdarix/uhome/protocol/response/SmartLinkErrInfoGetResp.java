/*
 * Reply to SmartLinkErrInfoGetReq that adds the smartlinkErrNo code beside the general errNo.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Response2;

public class SmartLinkErrInfoGetResp extends Response2 {
    /**
     * Separate from errNo: errNo is the request's result, while this field is the value the reply
     * reports.
     */
    @JsonField(name = "smartlinkErrNo")
    private int smartlinkErrNo;

    public SmartLinkErrInfoGetResp() {
    }

    @Override
    public String toString() {
        return "SmartLinkErrInfoGetResp{" +
                "sn=" + getSn() +
                ", errNo=" + getErrNo() +
                ", smartlinkErrNo=" + smartlinkErrNo +
                '}';
    }
}
