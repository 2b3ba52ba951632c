/*
 * Reply to the SystemEventNotify request, holding only the inherited sn and errNo, which toString
 * prints.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

public class SystemEventNotifyResp extends Response2 {


    public SystemEventNotifyResp() {
    }

    @Override
    public String toString() {
        return "SystemEventNotifyResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
