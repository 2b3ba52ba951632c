/*
 * Gateway disconnect request that holds a token, serialized under gateway_disconnect_req.
 */
package com.galdarix.uhome.request;

import com.galdarix.library.json.JsonConverter;
import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * 网关断开连接请求
 *
 */
public class GatewayDisconnectReq extends Request2 {

    /**
     * No method in this class assigns token.
     */
    @JsonField(name = "token")
    private String token;

    @Override
    public String toJson() {
        JsonObject jsondata = new JsonObject();
        jsondata.put("gateway_disconnect_req", JsonConverter.toJson(this));
        return jsondata.toJsonString();
    }

    @Override
    public String toString() {
        // Unlike GatewayConnectReq, this toString prints the token as stored.
        return "GatewayDisconnectReq{" +
                "sn=" + getSn() +
                ", token=" + token +
                "}";
    }
}
