/*
 * Reports whether a send succeeded or failed; neither callback carries any data.
 */
package com.smart.interfaces;

public interface OnBLBoxSendListener {
    void sendSuccess();

    void sendFailure();
}
