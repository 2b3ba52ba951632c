package com.melvetra.adapter;

import com.melvetra.bean.EntityControl;

/** What a row of SmartLeChengDeviceAdapter reports: opened, delete or rename asked. */
public interface ControlItemListener {
    void onControlClicked(EntityControl control);

    void onDeleteRequested(EntityControl control);

    void onControlEditRequested(EntityControl control);
}
