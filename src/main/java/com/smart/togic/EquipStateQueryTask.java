/*
 * Reports a device's online state by running GatewayStatusOperation on a worker thread and mapping
 * its integer result onto OnEquipStatusListener callbacks. The status operation is built once in
 * the constructor for this context and equip. operation() returns null, and every outcome,
 * exceptions included, reaches the listener from the worker thread.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnEquipStatusListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.lecheng.GatewayStatusOperation;

/**
 * 查询设备在线状态
 */
public class EquipStateQueryTask implements Operation {
    Context context;
    DBLocalEquipModel equip;
    OnEquipStatusListener listener;
    GatewayStatusOperation stateTask;

    public EquipStateQueryTask(Context context, DBLocalEquipModel equip, OnEquipStatusListener listener) {
        this.context = context;
        this.equip = equip;
        this.listener = listener;
        // Built even when equip is null; queryState checks equip before using it.
        this.stateTask = new GatewayStatusOperation(this.context, this.equip);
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
        if (equip == null) {
            if (listener != null)
                listener.getEquipStatusFailure(equip);
            return;
        }
        // The result must be an Integer; a null or another type throws here, and operation()'s
        // catch reports failure.
        int status = (Integer) stateTask.operation();
        // -1 and 0 mean offline, 1 and 2 online, and any other value failure; online passes null
        // as its extra data.
        switch (status) {
            case -1:
            case 0:
                if (listener != null)
                    listener.equipStatusOffline(equip);
                break;
            case 1:
            case 2:
                if (listener != null)
                    listener.equipStatusOnline(equip, null);
                break;
            default:
                if (listener != null)
                    listener.getEquipStatusFailure(equip);
                break;
        }
    }
}
