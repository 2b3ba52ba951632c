package com.meldelin.ipcplatform.facade.entity.common;

/**
 * UI回调
 */
public interface ICallbackListener<T extends IResult> {

    /**
     * 执行结果回调
     */
    void onListenerResult(T result);
}
