/*
 * Reports whether a socket control command succeeded or failed, with no data.
 */
package com.smart.interfaces;

public interface OnBLSocketStatusListener {
    void controlSocketSuccess();

    void controlSocketFailure();
}
