/*
 * Reports cloud fetch success or failure, and inherits the tokenError callback.
 */
package com.smart.interfaces;

public interface OnBLCloudListener extends TokenErrorListener {
    void getCloudSuccess();

    void getCloudFailure();
}
