/*
 * Reports control deletion success or failure, and inherits the tokenError callback.
 */
package com.smart.interfaces;

public interface OnControlDeleteListener extends TokenErrorListener {
    void controlDeleteSuccess();

    void controlDeleteFailure();
}
