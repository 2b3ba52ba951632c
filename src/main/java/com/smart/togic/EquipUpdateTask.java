/*
 * Saves an edited device in three steps on a worker thread: an optional brand step from the next
 * task, a server update through EquipUpdateRequest, then a local database update. runUpdate stops
 * at the first step that fails and reports to OnEquipUpdateListener; a server token error is
 * reported as tokenError instead of failure. setListener can swap the listener before operation()
 * runs.
 */
package com.smart.togic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.IEUEquipUpdate;
import com.smart.interfaces.OnEquipUpdateListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.request.EquipUpdateRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class EquipUpdateTask implements IEUEquipUpdate, Operation {
    private final String logTag = EquipUpdateTask.class.getSimpleName();
    DBLocalEquipModel equip;
    /**
     * Set from the server reply in updateUrl and read by handleUrlResult right after.
     */
    boolean tokenError = false;
    /**
     * The current time in milliseconds, made anew on each updateUrl call and sent with the
     * request.
     */
    String requestId;
    Operation nextTask;
    OnEquipUpdateListener listener;

    public EquipUpdateTask(DBLocalEquipModel equip, Operation next, OnEquipUpdateListener listener) {
        this.equip = equip;
        this.nextTask = next;
        this.listener = listener;
    }

    public void setListener(OnEquipUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean updateUrl() {
        if (equip == null) return false;
        requestId = System.currentTimeMillis() + "";
        String resultStr = new EquipUpdateRequest(equip, requestId).operation();
        // A blank reply returns false with tokenError unchanged.
        if (StringUtils.isBlank(resultStr)) return false;
        Log.i("EquipLog", logTag + " equip update url result = " + resultStr);
        Gson gson = new GsonBuilder().create();
        BaseResUrlModel resModel = gson.fromJson(resultStr, BaseResUrlModel.class);
        tokenError = ResUrlResultCheck.isTokenError(resModel);
        return ResUrlResultCheck.isSuccess(resModel);
    }

    @Override
    public boolean updateLocal() {
        if (equip == null) return false;
        // Returns true once DbQuery.update returns; an exception from it reaches operation()'s
        // catch.
        DbQuery.update(equip);
        return true;
    }

    /**
     * The brand's own rename step, handed in as next: a BroadLink device is renamed in its SDK
     * (device_update) before the server hears of it. Other brands have no such step.
     */
    @Override
    public boolean updateEquipBrand() {
        if (nextTask == null || equip == null || !"bolian".equals(equip.device_where_en)) return true;
        // A null or non-Boolean result from the next task counts as failure.
        return Boolean.TRUE.equals(nextTask.operation());
    }

    @Override
    public Object operation() {
        new Thread() {
            @Override
            public void run() {
                try {
                    runUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.updateEquipFailure();
                }
            }
        }.start();
        return null;
    }

    private void runUpdate() {
        // The brand step runs first, so a device the brand side refused is changed neither on the
        // server nor locally.
        boolean brandresult = updateEquipBrand();
        if (!brandresult) {
            if (listener != null)
                listener.updateEquipFailure();
            return;
        }

        boolean urlresult = updateUrl();
        // For example, with a null equip updateEquipBrand returns true, updateUrl returns false,
        // and handleUrlResult reports updateEquipFailure.
        if (handleUrlResult(urlresult))
            return;

        if (updateLocal()) {
            if (listener != null)
                listener.updateEquipSuccess();
        } else {
            if (listener != null)
                listener.updateEquipFailure();
        }
    }

    public boolean handleUrlResult(boolean result) {
        // Returns true when runUpdate should stop; the token check comes first, so a token error
        // is reported instead of updateEquipFailure.
        if (tokenError) {
            if (listener != null) listener.tokenError();
            return true;
        }
        if (!result) {
            if (listener != null)
                listener.updateEquipFailure();
            return true;
        }
        return false;
    }
}
