package com.norbenex.smart.adapter;

import com.norbenex.smart.entity.DeviceEntity;

/** What a row of SmartLeChengDeviceAdapter reports: opened, delete or rename asked. */
public interface AdapterListener {
    void onLampClicked(DeviceEntity entity);

    void onDeleteLamp(DeviceEntity entity);

    void onUpdateLamp(DeviceEntity entity);
}
