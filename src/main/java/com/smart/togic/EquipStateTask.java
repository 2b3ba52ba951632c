/*
 * Checks whether a device is online by sending DeviceStateOperation for its mac on a worker thread
 * and parsing the reply with BLResponseParser. Two values decide the outcome: the reply code must
 * be 0 for any answer, and then the result status picks online or offline. Every other path,
 * including a thrown exception, reports failure to the OnEquipStatusListener from the worker
 * thread.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.smart.interfaces.OnEquipStatusListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.device.BLResponseParser;
import com.smart.operation.device.DeviceStateOperation;

/**
 * 设备在线离线查询task
 */
public class EquipStateTask implements Operation {
    private final String logTag = EquipStateTask.class.getSimpleName();
    Context context;
    DBLocalEquipModel equip;
    OnEquipStatusListener listener;

    public EquipStateTask(Context context, DBLocalEquipModel equip, OnEquipStatusListener listener) {
        this.context = context;
        this.equip = equip;
        this.listener = listener;
    }

    @Override
    public Object operation() {
        new Thread() {
            @Override
            public void run() {
                try {
                    queryState();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.getEquipStatusFailure(equip);
                }
            }
        }.start();
        return null;
    }

    private void queryState() {
        // A null equip reports failure with null, and no request is sent.
        if (equip == null) {
            if (listener != null)
                listener.getEquipStatusFailure(equip);
            return;
        }
        String result = new DeviceStateOperation(context, equip.device_mac).sendRequest();
        Log.i("EquipLog", logTag + " get device state result = " + result);
        int code = BLResponseParser.parseCode(result);
        if (code == 0) {
            // Here status 0 means online and any other status offline, the reverse of
            // EquipStateQueryTask, where 0 is offline.
            int status = BLResponseParser.parseResultStatus(result);
            if (status == 0) {
                if (listener != null)
                    listener.equipStatusOnline(equip, null);
            } else {
                if (listener != null)
                    listener.equipStatusOffline(equip);
            }
        } else {
            // A non-zero reply code gives failure without reading the status.
            if (listener != null)
                listener.getEquipStatusFailure(equip);
        }
    }
}
