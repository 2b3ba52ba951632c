/*
 * Reply to ServerStopReq, holding only the inherited sn and errNo, which toString prints.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 服务停止响应
 */
public class ServerStopResp extends Response2 {


    public ServerStopResp() {

    }

    @Override
    public String toString() {
        return "ServerStopResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
