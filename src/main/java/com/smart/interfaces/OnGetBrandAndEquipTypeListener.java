/*
 * Success delivers a brand model together with its list of equipment types in one call; failure
 * carries no data, and token errors come through the inherited callback.
 */
package com.smart.interfaces;

import com.smart.model.ResEAGetBrandModel;
import com.smart.model.ResEAGetEquipTypeModel;

import java.util.List;

public interface OnGetBrandAndEquipTypeListener extends TokenErrorListener {
    void getDevicesSuccess(ResEAGetBrandModel brandModel, List<ResEAGetEquipTypeModel> equipTypeModels);

    void reqBrandEquipTypeFailure();
}
