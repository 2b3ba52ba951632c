/*
 * Wraps one JSON string for sending. The constructor pulls out "mid" and "cmd", and puts "to" into
 * the inherited message field. buildPacket sends the raw text in text mode, or frames it with
 * CodecUtils.buildPacket, addressed either to the server or to the device named by the connection
 * type. onFinish posts a timeout JSON, tagged with the same mid, to MessageHub under code 10000.
 */
package com.garrevan.process.handler;

import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式发送/处理对象.
 * 
 */
public class JsonRequest extends BaseHandler {
    private static final String TAG = "a";

    private String rawJson;

    private String mid;

    private String cmd;

    /** 消息来自控制服务器（外网），而不是局域网设备。 */
    protected boolean fromServer = false;

    public JsonRequest() {

    }

    public JsonRequest(String json) {
        this.rawJson = json;

        // On malformed JSON only a stack trace is printed. rawJson stays set, while mid, message
        // and cmd stay null.
        try {
            JSONObject jsonObj = new JSONObject(json);
            this.mid = jsonObj.optString("mid");
            this.message = jsonObj.optString("to");
            this.cmd = jsonObj.optString("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] buildPacket(Connection connection) {
        // Text mode sends the raw JSON followed by a newline, with no framing, packet id or
        // address.
        if (connection.isTextMode()) {
            return (rawJson + "\n").getBytes();
        }
        byte[] body = null;
        // A null rawJson leaves body null, which is passed on as is.
        if (rawJson != null) {
            body = rawJson.getBytes();
        }
        String desAddress;
        // On a server connection, the destination argument is the current user's password string.
        // Otherwise the connection type is used as a device id for the current user, and that
        // device's full LAN pin becomes the destination.
        if (connection.isServer()) {
            desAddress = UserSession.currentUser.getPassword();
        } else {
            BaseDevice device = DBUtil.getInstance().getDevice(connection.getType(), UserSession.currentUser.getUserId());
            if (device == null) {
                Logger.error(TAG, "设备不存在" + connection.getType());
                // An unknown device yields a null packet, and no packet id is consumed.
                return null;
            }
            desAddress = device.getFullLanPin();
        }
        return CodecUtils.buildPacket((byte) 17, connection.nextPacketId(), body, null, desAddress);
    }

    public boolean validateJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            Logger.error(TAG, "返回的Json数据为空.");
            return false;
        }

        return true;
    }

    /**
     * Posts non-null data to MessageHub under code 10000 and returns true. Null data is only
     * logged and returns false.
     */
    public boolean sendJson(String data) throws JSONException {
        if (data == null) {
            Logger.error(TAG, "返回的Json数据为空.");
            return false;
        }
        MessageHub.sendMessage(10000, data);

        return true;
    }

    @Override
    public void onFinish() {
        try {
            JSONObject jsonObject = new JSONObject(rawJson);
            String respMid = jsonObject.optString("mid");
            // optString returns an empty string rather than null for a missing key, so this check
            // passes and the timeout JSON is posted even when no mid is present.
            if (respMid != null) {
                MessageHub.sendMessage(10000, "{\"cmd\":\"timeout\",\"mid\":\"" + respMid + "\"}");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public String getMid() {
        return mid;
    }

    public String getRawJson() {
        return rawJson;
    }

    public String getCmd() {
        return cmd;
    }
}
