/*
 * Asks DaHuaUtil for a camera's online state on a worker thread and turns the reply into
 * OnEquipStatusListener callbacks. The equip is converted with ModelChange.ModelToEntity and sent
 * together with statusHandler, whose message code picks online, offline or failure. An exception
 * thrown by the call itself reports failure from the worker thread instead.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.interfaces.OnEquipStatusListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.DaHuaUtil;

@SuppressLint("HandlerLeak")
public class DaHuaStatusTask implements Operation {
    Context context;
    DBLocalEquipModel equip;
    OnEquipStatusListener listener;

    public DaHuaStatusTask(Context context, DBLocalEquipModel equip, OnEquipStatusListener listener) {
        this.context = context;
        this.equip = equip;
        this.listener = listener;
    }

    @Override
    public Object operation() {
        // Returns null at once; the result arrives only through the listener.
        new Thread() {
            @Override
            public void run() {
                try {
                    DaHuaUtil.getInstance().getCameraState(ModelChange.ModelToEntity(equip), statusHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.getEquipStatusFailure(equip);
                }
            }
        }.start();
        return null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this task, so that
     * thread must have one, and these callbacks run on it.
     */
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400020:
                    if (listener != null)
                        listener.equipStatusOnline(equip, msg.obj);
                    break;
                case 400021:
                    if (listener != null)
                        listener.equipStatusOffline(equip);
                    break;
                // Any code other than 400020 and 400021 lands here and is reported as failure.
                default:
                    if (listener != null)
                        listener.getEquipStatusFailure(equip);
                    break;
            }
        }
    };
}
