/*
 * Reply to LogLevelSetReq, holding only the inherited sn and errNo, which toString prints.
 */
package com.galdarix.uhome.protocol.response;

import com.galdarix.uhome.protocol.base.Response2;

/**
 * 日志等级设置
 */
public class LogLevelSetResp extends Response2 {


    public LogLevelSetResp() {
    }

    @Override
    public String toString() {
        return "LogLevelSetResp{sn=" + getSn() + ", errNo=" + getErrNo() + '}';
    }
}
