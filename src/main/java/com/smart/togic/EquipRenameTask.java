/*
 * Renames one device synchronously: DeviceUpdateOperation sends the equip's mac and alias, and the
 * parsed reply code decides the Boolean result.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.DeviceUpdateOperation;

public class EquipRenameTask implements Operation {
    private final String logTag = EquipRenameTask.class.getSimpleName();
    DBLocalEquipModel equip;
    Context context;

    public EquipRenameTask(Context context, DBLocalEquipModel equip) {
        this.context = context;
        this.equip = equip;
    }

    @Override
    public Object operation() {
        // A null equip gives false without sending anything.
        if (equip == null) return false;
        String result = new DeviceUpdateOperation(context, equip.device_mac, equip.device_alias).sendRequest();
        Log.i("EquipLog", logTag + " equip update result = " + result);
        // Only reply code 0 counts as success; the Boolean is the shape updateEquipBrand in
        // EquipUpdateTask checks, where anything but Boolean.TRUE fails.
        return BLResponseParser.parseCode(result) == 0;
    }
}
