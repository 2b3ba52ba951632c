/*
 * Reply to ConnectDevicesReq; it adds no fields to the inherited sn and errNo.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 连接设备响应
 */
public class ConnectDevicesResp extends Response2 {

    public ConnectDevicesResp() {

    }

}
