/*
 * Callback for a local-record check, with an object on success and no data on failure.
 */
package com.melvetra.base.camera.interfaces;

/**
 * 描述：智能检测设备本地消息是否存在
 */
public interface CheckLocalRecordListener {
    void onSuccess(Object obj);
    void onFail();
}
