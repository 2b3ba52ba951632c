/*
 * Request for the list of hotspots in softap mode, with no fields of its own, serialized under
 * softap_aplist_get_req. toString prints only sn.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 获取softap热点列表请求
 *
 */
public class SoftapAplistGetReq extends Request2 {

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("softap_aplist_get_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        return "SoftapAplistGetReq{" + 
                "sn=" + getSn() +
                "}";
    }

}
