package com.melvetra.db;

import android.content.Context;

import com.melvetra.bean.EntityControl;

import java.util.List;

/** The remotes (or lamps) stored under one device. */
public final class ControlLoader {
    private ControlLoader() {
    }

    /** The device's stored remotes, leaving out the placeholders (control_url_id 0 and -1). */
    public static List<EntityControl> loadControls(Context context, int deviceUrlId) {
        return DeviceDao.getInstance(context).queryControls(
                "device_url_id = ? and control_url_id != ? and control_url_id != ?",
                new String[]{deviceUrlId + "", "0", "-1"});
    }
}
