/*
 * Success delivers the configured equipment models as a list; failure carries no data.
 */
package com.smart.interfaces;

import com.smart.model.DBLocalEquipModel;

import java.util.List;

public interface OnConfigListener {
    void configSuccess(List<DBLocalEquipModel> equipModels);

    void configFailure();
}
