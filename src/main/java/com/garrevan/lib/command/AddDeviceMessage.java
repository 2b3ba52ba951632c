/*
 * Holds the details of a device being added and fills them from the reply. handleResponse returns
 * false unless cmd, did, type and pin are all present. Only when cmd is addOK are did, type and
 * pin copied in, with bindFlag set when flag equals 1. Any other cmd is accepted with no change.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *添加设备消息
 */
public class AddDeviceMessage extends BaseMessage {
    private String type;   //添加的设备类型
    private String did2;    //新设备ID
    private String pin;
    private String deviceName;
    private String deviceModel;
    /**
     * Stays false unless an addOK reply carries flag 1.
     */
    private boolean bindFlag = false;

    public AddDeviceMessage() {
       cmd = "addDevice";
    }

    public AddDeviceMessage(String did, String type, String deviceName, String deviceModel) {
        this.did2 = did;
        this.type = type;
        this.pin = null;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        if (!json.has("cmd") || !json.has("did") || !json.has("type")|| !json.has("pin")){
           return false;
        }

        if ("addOK".equals(json.getString("cmd"))){
            did2 = json.getString("did");
            type = json.getString("type");
            pin = json.getString("pin");
            if (json.has("flag")){
                int flag = json.getInt("flag");
                if (flag==1){
                    bindFlag = true;
                }
            }
        }
        return true;
    }

}
