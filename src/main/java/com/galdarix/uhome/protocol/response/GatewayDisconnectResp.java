/*
 * Reply to GatewayDisconnectReq, holding only the inherited sn and errNo; toString prints both for
 * logs.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 网关断开连接响应
 */
public class GatewayDisconnectResp extends Response2 {

    public GatewayDisconnectResp() {
    }

    @Override
    public String toString() {
        return "GatewayDisconnectResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
