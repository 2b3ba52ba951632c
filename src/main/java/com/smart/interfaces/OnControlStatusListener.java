/*
 * Reports online, offline or failed status lookup for a control; each callback receives the same
 * control model.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalControlModel;

public interface OnControlStatusListener {
    void equipStatusOnline(DBLocalControlModel controlModel);

    void equipStatusOffline(DBLocalControlModel controlModel);

    void getEquipStatusFailure(DBLocalControlModel controlModel);
}
