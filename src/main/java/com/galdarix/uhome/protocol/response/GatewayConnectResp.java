/*
 * Reply to GatewayConnectReq, holding only the inherited sn and errNo; toString prints both for
 * logs.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 网关连接响应
 */
public class GatewayConnectResp extends Response2 {

    public GatewayConnectResp() {
    }

    @Override
    public String toString() {
        return "GatewayConnectResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
