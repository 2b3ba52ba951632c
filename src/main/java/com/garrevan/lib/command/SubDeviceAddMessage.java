/*
 * Registers the sub-devices a gateway lists in its devs array. Each entry whose model has a known
 * device type becomes a new Device: this message's did is its parent id, the entry's sid is its
 * id, it is marked LAN-online, and id 2007 is posted. An unknown model is logged and posts id 3014
 * instead, so one reply can raise several notifications.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.DeviceTypeManager;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备添加消息
 */
public class SubDeviceAddMessage extends BaseMessage {
    private final  String tag = SubDeviceAddMessage.class.getSimpleName();
    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        // A reply without devs is rejected with false, and nothing is added.
        if (!json.has("devs")){
            Logger.error(tag,"网关子设备添加消息错误");
            return false;
        }

        JSONArray devs = json.getJSONArray("devs");

        for (int i=0; i<devs.length(); i++){
            JSONObject device = devs.getJSONObject(i);
            String sid=device.optString("sid");
            String model=device.optString("model");
            String name=device.optString("name");

            if (DeviceTypeManager.getInstance().findDeviceType(model) != null) {
                Device d = new Device();
                d.setPid(did);
                d.setId(sid);
                d.setLanOnline(true);
                d.setName(name);
                DeviceManager.getInstance().updateDevice(d);
                MessageHub.sendMessageId(2007);
            }else {
                Logger.error(tag,"发现新设备，但是该设备在APP端可能不能正常显示");
                MessageHub.sendMessageId(3014);
            }

        }
        return true;
    }
}
