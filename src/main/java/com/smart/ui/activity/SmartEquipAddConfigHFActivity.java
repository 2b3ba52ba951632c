/*
 * Shared base for network configuration screens that bind through SmartSdk. Subclasses obtain a
 * device mac during configuration and call bindDevice. bindDevice checks its arguments and calls
 * registerDevice with an optional key JSON from buildDevKeyJson. The SDK result reaches
 * handleHufuMessage. The handler is registered in initData2 and removed in onDestroy. On success,
 * the returned JSON is combined with addModel, deviceType and the first msgModels entry into a
 * local equipment model that goes to the inherited startConfig. Failure and timeout end in
 * onError, followed by finish.
 */
package com.smart.ui.activity;

import android.os.Message;

import com.google.gson.GsonBuilder;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.HuFuDeviceAddModel;
import com.smart.model.ModelChange;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.SmartSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SmartEquipAddConfigHFActivity extends BaseSmartEquipAddConfigActivity {
    private static final String logTag = "SmartEquipAddConfigHFActivity";

    /**
     * Set by subclasses before bindDevice. onError and the failure case use it to look up local
     * storage.
     */
    protected String deviceMac;

    @Override
    protected void initData2() {
        super.initData2();
        registerHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHandler();
    }

    /**
     * 绑定设备
     *
     * @param type
     * @param mac
     * @param jsonStr
     */
    public void bindDevice(SmartEquipAddModel.DeviceType type, String mac, String jsonStr) {
        Logger.logInfo(logTag, "bind device addtype = " + type.addType2 + " modelId = " + type.modelId + " mac = " + mac);
        // Rejects a blank add type, mac or model id and a mac longer than 64 characters, and
        // checks the mac against letters, digits and colons. For example, "AA:BB:CC:DD:EE:FF"
        // passes, while a mac with a dash is refused before any SDK call.
        if (StringUtils.isBlank(type.addType2) || StringUtils.isBlank(mac) || StringUtils.isBlank(type.modelId) || mac.length() > 64
                || !StringUtils.matchesRegex(mac, "^[a-zA-Z0-9:]*")) {
            onError("添加失败：参数错误");
            return;
        }
        // The mac is sent as the device identifier. jsonStr may be null, in which case no key is
        // sent.
        SmartSdk.getInstance().registerDevice(type.addType2, mac, null, type.modelId, null, null, jsonStr);
    }

    /**
     * 构建设备密钥
     *
     * @param key
     * @param token
     * @return
     */
    public String buildDevKeyJson(String key, String token) {
        // Returns null when either part is blank or JSON building fails. For example, key "7" and
        // token "abc" give {"devKeyId":"7","devKey":"abc"}.
        String jsonStr = null;
        try {
            if (!StringUtils.isBlank(key) && !StringUtils.isBlank(token)) {
                JSONObject baseKey = new JSONObject();
                baseKey.put("devKeyId", key);
                baseKey.put("devKey", token);
                jsonStr = baseKey.toString(); //设备密钥
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // After the base error handling, the device deviceMac is unbound when a scan string exists and
        // no stored device has that mac.
        if (!StringUtils.isBlank(scanStr) && (deviceMac == null || !isEquipAdded(deviceMac))) {
            SmartSdk.getInstance().deleteDevice(deviceMac);
        }
    }

    @Override
    protected void handleHufuMessage(Message msg) {
        switch (msg.what) {
            case 3014://成功
                // Every input used to build the local model must be present. Otherwise the state
                // is logged and the flow ends in onError.
                if (msg.obj == null || msgModels == null || msgModels.size() == 0 ||
                        addModel == null || deviceType == null) {
                    Logger.logError(logTag, "device bind success msg.obj = " + msg.obj +
                            " smartEquipAddModel = " + addModel + " deviceType = " + deviceType
                            + " smartEquipAddMsgModels = " + msgModels);
                    onError("获取数据异常");
                    return;
                }
                Logger.logInfo(logTag, "device bind success msg obj = " + msg.obj);
                HuFuDeviceAddModel hufuAddModel = new GsonBuilder().create().fromJson(msg.obj.toString(),
                        HuFuDeviceAddModel.class);
                // After conversion, the model id replaces thirdServer_deviceID and the type name
                // replaces both alias and name.
                DBLocalEquipModel localEquipModel = ModelChange.changeEquipAddModel(addModel, deviceType, setRightIconListener(),
                        hufuAddModel);
                localEquipModel.thirdServer_deviceID = deviceType.modelId;
                localEquipModel.device_alias = deviceType.typeName;
                localEquipModel.device_name = deviceType.typeName;
                startConfig(localEquipModel);
                break;
            case 3018://超时
            case 3015://失败
                Logger.logError(logTag, "device bind failure msg = " + msg.obj);
                // A device already stored under deviceMac is reported as a duplicate, any other
                // failure with the SDK text. The screen is finished after onError in both cases.
                if (isEquipAdded(deviceMac)) {
                    onError("设备重复添加");
                } else {
                    onError("设备添加失败 " + msg.obj);
                }
                finish();
                break;
            case 3003://删除设备成功
                Logger.logInfo(logTag, "device unbind success");
                break;
            case 3004://删除设备失败
                Logger.logError(logTag, "device unbind failure");
                break;
        }
    }

    /**
     * 获取当前点击设备信息
     */
    protected SmartEquipAddMsgModel setRightIconListener() {
        // get(0) throws on an empty list, so callers must make sure msgModels is non-empty. The
        // success case checks this before calling.
        Logger.logError(logTag, " device id = " + msgModels.get(0).deviceId);
        return msgModels.get(0);
    }

}
