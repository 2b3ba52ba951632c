package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * 回调结果
 */
public interface ResultCallback{

    /**
     *  重置
     */
    void reset2();

    /**
     * 获取error
     */
    uSDKErrorConst getError();
}
