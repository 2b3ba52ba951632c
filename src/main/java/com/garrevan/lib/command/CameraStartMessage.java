/*
 * Requests a camera stream for a device and passes on the connection details its reply carries.
 * The constructor fixes cmd to startCamera and stores sid as text, and buildJson adds sid only
 * when it isn't "0". A connectNotify reply fills the p2p, relay and session fields and posts this
 * object under id 2065. showError posts id 2066, and onFinish posts 2066 and also shows the
 * server-unconnected string.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.R;
import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraStartMessage extends BaseMessage {
    private static final String TAG = "c";
    private String p2pIp;
    private int p2pPort;
    private String relayIp;
    private int relayPort;
    private String session;

    public CameraStartMessage(String message,int sid) {
        this.message = message;
        this.cmd = "startCamera";
        this.sid=String.valueOf(sid);
    }

    @Override
    public String buildJson() {
    	// Example: new CameraStartMessage(d, 0) sends did, cmd and mid; with sid 3 the body also
    	// carries sid "3".
    	if("0".equals(this.sid)){
    		return AppUtils.buildJson(new String[]{"did", "cmd", "mid"}, new Object[]{message, cmd, mid});
    	}else{
    		return AppUtils.buildJson(new String[]{"did", "cmd", "mid","sid"}, new Object[]{message, cmd, mid,sid});
    	}
    }



    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        cmd = json.optString("cmd");
        if ("connectNotify".equals(cmd)) {

            // Through the opt getters, missing ports read as 0 and missing strings as empty.
            setP2pIp(json.optString("p2pIp"));
            setP2pPort(json.optInt("p2pPort"));
            setRelayIp(json.optString("relayIp"));
            setRelayPort(json.optInt("relayPort"));
            setSession(json.optString("session"));
            MessageHub.sendMessage(2065, this);
        }
        return true;
    }

    public void setP2pIp(String p2pIp) {
        this.p2pIp = p2pIp;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    public void setRelayIp(String relayIp) {
        this.relayIp = relayIp;
    }

    public void setRelayPort(int relayPort) {
        this.relayPort = relayPort;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    protected void showError() {
        super.showError();
        MessageHub.sendMessageId(2066);
    }
    
    @Override
	public void onFinish() {
    	MessageHub.sendMessageId(2066);
    	DeviceViewUpdater.showMessage(MessageHub.context.getString(R.string.server_unconnect));
	}
}
