/*
 * Removes each sub-device id in a reply's devs array from the device manager and posts id 3003
 * with that id; it returns false if devs is missing.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备删除消息
 */
public class SubDeviceDeleteMessage extends BaseMessage {
    private final String tag = SubDeviceDeleteMessage.class.getSimpleName();


    protected String deviceId = null;

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        if (!json.has("devs")){
            Logger.error(tag,"删除子设备通知，数据格式错误");
            return false;
        }
        JSONArray devs = json.getJSONArray("devs");
        for (int i=0; i<devs.length(); i++){
            // Each entry is cast to String, so a non-string element throws ClassCastException
            // after the earlier entries have already been removed.
            DeviceManager.getInstance().removeDevice((String)devs.get(i));
            MessageHub.sendMessage(3003, devs.get(i));
        }
        return true;
    }
}
