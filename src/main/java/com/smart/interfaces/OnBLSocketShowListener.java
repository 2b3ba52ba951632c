/*
 * Success hands over the socket reading model; failure carries no data.
 */
package com.smart.interfaces;

import com.smart.model.ResSDKBLSP2Model;

public interface OnBLSocketShowListener {
    void getSocketSuccess(ResSDKBLSP2Model socketModel);

    void getSocketFailure();
}
