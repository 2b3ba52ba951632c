/*
 * Updates a device status locally without sending anything. The value template is resolved, then
 * written to the device found by page id, and to the matching DvidInfo, each when present.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Logger;

/**
 * 更新设备状态，不做发送
 * 
 * 
 */
public class UpdateAction extends BaseAction {
    private static final String TAG = UpdateAction.class.getSimpleName();

    /**
     * 属性编号
     */
    private String dvid;

    @Override
    public boolean perform(XmlContainer context, Context con, Object... params) {
        if (dvid == null || this.value == null) {
            Logger.warn(TAG, "dvid[" + dvid + "] or value is empty, can not update");
            return false;
        }
        // Resolved with zero decimals and the rounding mode "round". A missing device or DvidInfo
        // still returns true.
        String newVal = getRealValue(context, this.value, "0", "round", params);
        Device device = DeviceManager.getInstance().getDevice(context.getPageId());
        if (null != device) {
            device.updateStatus(this.dvid, newVal);
        }
        DvidInfo info = AppUtils.getDvidInfo(context, dvid);
        if (info != null) {
            info.setValue(newVal);
        }
        return true;
    }
}
