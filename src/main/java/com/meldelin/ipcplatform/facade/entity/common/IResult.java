package com.meldelin.ipcplatform.facade.entity.common;

import java.io.Serializable;

/**
 * @Description: 响应结果对象接口
 */
public interface IResult extends Serializable {

    /**
     * 返回码：用于表示逻辑执行成功与否。
     */
    String getResultCode();

    /**
     * 异常消息
     */
    String getResultMsg();

    /**
     * 返回码为0表示成功，非0表示失败
     */
    public boolean isOK();
}
