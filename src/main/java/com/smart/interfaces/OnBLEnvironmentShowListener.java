/*
 * Success hands over the environment reading model; failure carries no data.
 */
package com.smart.interfaces;

import com.smart.model.ResSDKBLA1Model;

public interface OnBLEnvironmentShowListener {
    void getEnvironmentSuccess(ResSDKBLA1Model environmentModel);

    void getEnvironmentFailure();
}
