/*
 * Callback for a received code; SmsMonitor passes it the whole message body.
 */
package com.garrevan.lib.core;

public interface SmsCodeListener {
    void onCodeReceived(String code);
}
