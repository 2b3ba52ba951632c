/*
 * Registers one discovered device with a remote service and, if that succeeds, saves it to the
 * local database. startSync first checks on the caller's thread that the device is present and its
 * MAC is not already stored, then copies a non-blank device_name into device_alias. The
 * registration itself is sent on a new thread. The server's instance id is written into the model
 * before saving, and each failure is reported once through the listener, on the thread where it
 * was found.
 */
package com.smart.togic.equipadd;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResEAEquipAddModel;
import com.smart.operation.Operation;
import com.smart.operation.request.EquipRegisterRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.List;

public class EquipAdder implements Operation {

    private static final String TAG = "c";
    
    DBLocalEquipModel deviceInfo;
    private EquipAddListener listener;

    public EquipAdder(DBLocalEquipModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setListener(EquipAddListener listener) {
        this.listener = listener;
    }

    public void startSync() {

        Logger.logInfo(TAG, "equip add sync start");

        // With no listener nothing happens at all, since checkModel and the request report errors
        // through it without a null check.
        if (listener == null) {
            return;
        }

        if (!checkModel(deviceInfo)) {
            return;
        }

        // Keeps the existing alias when device_name is blank, so the registration and the saved
        // row use the name whenever one is set.
        deviceInfo.device_alias = StringUtils.isBlank(deviceInfo.device_name) ?
                deviceInfo.device_alias : deviceInfo.device_name;

        new Thread() {

            @Override
            public void run() {
                super.run();
                boolean addResult = sendAddRequest(deviceInfo);
                if (addResult) {
                    // Saving happens only after the server accepted the device, so the stored row
                    // carries the device_url_id set by sendAddRequest.
                    saveToDb(deviceInfo);
                    Logger.logError(TAG, "equip add sync finish success");
                    if (listener != null) {
                        listener.onAdded(deviceInfo);
                    }
                }
            }
        }.start();
    }

    private boolean checkModel(DBLocalEquipModel model) {
        Logger.logInfo(TAG, "check model into");

        if (model == null) {
            Logger.logError(TAG, "check model dblocalequipmodel = null");
            listener.onError("获取的数据有误");
            return false;
        }

        DBLocalEquipModel dbLocalEquipModel = findByMac(model.device_mac);

        if (dbLocalEquipModel != null) {
            Logger.logError(TAG, "check model equip repeat mac = " + model.device_mac);
            listener.onError("设备重复添加");
            return false;
        }

        return true;
    }

    /**
     * Returns the first stored row with this MAC, or null when there is none.
     */
    protected DBLocalEquipModel findByMac(String mac) {
        List<DBLocalEquipModel> list = DbQuery.query(DBLocalEquipModel.class, "device_mac", mac);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    private boolean sendAddRequest(DBLocalEquipModel deviceInfo) {
        Logger.logInfo(TAG, "add equip to url into");

        // The current epoch time in milliseconds, as a decimal string, is sent with the request.
        String changeTime = "" + System.currentTimeMillis();

        Logger.logInfo(TAG, "add equip to url changeTime = " + changeTime);

        EquipRegisterRequest equipRegisterRequest = new EquipRegisterRequest(deviceInfo, changeTime);
        String resultStr = equipRegisterRequest.operation();

        Logger.logInfo(TAG, "add equip to url result str = " + resultStr);

        if (StringUtils.isBlank(resultStr)) {
            Logger.logError(TAG, "add equip to url result = " + resultStr);
            listener.onError("请求失败,请查看网络是否正常");
            return false;
        }

        Gson gson = new GsonBuilder().create();

        ResEAEquipAddModel result;
        try {
            result = gson.fromJson(resultStr, ResEAEquipAddModel.class);
        } catch (JsonParseException e) {
            result = null;
        }

        if (result == null) {
            Logger.logError(TAG, " add equip to url model change error");
            listener.onError("数据转换有误");
            return false;
        }

        // Token errors are checked before general success, so they get their own callback instead
        // of an error message.
        if (ResUrlResultCheck.isTokenError(result)) {
            Logger.logError(TAG, "add equip to url token error");
            listener.onTokenError();
            return false;
        }


        if (!ResUrlResultCheck.isSuccess(result)) {
            String failMsg;
            // Falls back to a fixed message when the server supplies no text.
            if (StringUtils.isBlank(result.msg)) {
                failMsg = "添加设备失败";
            } else {
                failMsg = result.msg;
            }
            Logger.logError(TAG, "add equip to url result failure msg = " + failMsg);
            listener.onError(failMsg);
            return false;
        }

        // Parses the server's instance id as an int and keeps it as the device's url id.
        deviceInfo.device_url_id = Integer.parseInt(result.deviceInstId);

        Logger.logInfo(TAG, "add equip to url result url id = " + deviceInfo.device_url_id);

        return true;
    }

    protected void saveToDb(DBLocalEquipModel deviceInfo) {
        Logger.logInfo(TAG, "add equip to db into");
        DbQuery.save(deviceInfo);
    }

    @Override
    public Object operation() {
        return null;
    }


    public interface EquipAddListener {
        void onTokenError();

        void onAdded(DBLocalEquipModel equip);

        void onError(String msg);
    }
}
