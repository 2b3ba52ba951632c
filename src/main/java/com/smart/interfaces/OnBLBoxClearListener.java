/*
 * Reports clear success or failure, and inherits the tokenError callback.
 */
package com.smart.interfaces;

public interface OnBLBoxClearListener extends TokenErrorListener {
    void codeClearSuccess();

    void codeClearFailure();
}
