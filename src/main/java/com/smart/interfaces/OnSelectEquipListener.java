/*
 * Success hands back the brand, equipment type and device type ids together with the device list
 * and the device type; failure carries no data, and tokenError is inherited.
 */
package com.smart.interfaces;

import com.smart.model.ResEAGetEquipModel;
import com.smart.model.ResEAGetEquipTypeModel;

import java.util.List;

public interface OnSelectEquipListener extends TokenErrorListener {
    void selectEquipSuccess(int brandId, int equipTypeId, int deviceTypeId, List<ResEAGetEquipModel.Device> deviceModelList, ResEAGetEquipTypeModel.DeviceType deviceType);

    void reqSelectEquipFailure();
}
