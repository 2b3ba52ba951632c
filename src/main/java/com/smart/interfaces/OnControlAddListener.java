/*
 * Success returns the new control's integer id; failure has none; tokenError is inherited.
 */
package com.smart.interfaces;

public interface OnControlAddListener extends TokenErrorListener {
    void controlAddSuccess(int controlId);

    void controlAddFailure();
}
