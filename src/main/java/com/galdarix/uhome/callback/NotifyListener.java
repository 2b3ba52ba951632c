/*
 * Listener contract for incoming notifications, device events, error text, and cancellation of a
 * request.
 */
package com.galdarix.uhome.callback;

import com.galdarix.uhome.protocol.base.Dispatchable;
import com.galdarix.uhome.protocol.base.Request2;

/**
 * <p>
 * 事件和异常通知
 * </p>
 */

public interface NotifyListener
{
    void onNotifyEvent(Request2 event);

    void onDeviceEvent(Dispatchable deviceEvent);

    void onErrorEvent(String error);

    void onNotifyCancel(Request2 request);
}
