/*
 * Request to stop SmartLink configuration. It has no fields of its own, serializes under
 * smartlink_config_stop_req, and prints only the inherited sn in toString.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 关闭SmartLink配置
 * 
 * 
 */
public class SmartLinkConfigStopReq extends Request2 {

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("smartlink_config_stop_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "SmartLinkConfigStopReq{" + 
                "sn=" + getSn() +
                "}";
    }

}
