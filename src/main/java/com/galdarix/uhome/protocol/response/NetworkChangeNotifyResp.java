/*
 * Reply to the NetworkChangeNotify request, holding only the inherited sn and errNo, which
 * toString prints.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 网络改变通知响应
 */
public class NetworkChangeNotifyResp extends Response2 {


    public NetworkChangeNotifyResp() {
    }

    @Override
    public String toString() {
        return "NetworkChangeNotifyResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
