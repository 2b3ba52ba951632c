/*
 * Reports control update success or failure, and inherits the tokenError callback.
 */
package com.smart.interfaces;

public interface OnControlUpdateListener extends TokenErrorListener {
    void updateControlSuccess();

    void updateControlFailure();
}
