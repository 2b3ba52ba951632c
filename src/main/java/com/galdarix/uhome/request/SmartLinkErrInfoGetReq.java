/*
 * Request for the reason a SmartLink configuration failed. It carries no fields of its own,
 * serializes under smartlink_errinfo_get_req, and toString prints only sn.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 获取SmartLink配置失败原因
 *
 */
public class SmartLinkErrInfoGetReq extends Request2 {

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("smartlink_errinfo_get_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "SmartLinkErrInfoGetReq{" + 
                "sn=" + getSn() +
                "}";
    }

}
