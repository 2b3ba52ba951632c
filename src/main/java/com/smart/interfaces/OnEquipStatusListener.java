/*
 * Reports an equipment item as online, offline or failed; only the online callback carries the
 * device, as an untyped Object that implementers must cast.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalEquipModel;

public interface OnEquipStatusListener {
    void equipStatusOnline(DBLocalEquipModel brandDeviceModel, Object device);

    void equipStatusOffline(DBLocalEquipModel brandDeviceModel);

    void getEquipStatusFailure(DBLocalEquipModel brandDeviceModel);
}
