/*
 * Callback for message queries: a list, a failure, or no data.
 */
package com.melvetra.base.camera.interfaces;

import java.util.List;

/**
 * 功能描述：设备消息查询
 */

public interface MessageListener {
    void onSuccess(List<?> messageList);

    void onFail();

    void noDate();
}
