/*
 * Posts to "/app/unbind/<id>" with a body chosen by the unbind type, then updates local state. For
 * every type except HOST_UNBIND_CLIENT, success removes the device's stored preferences, messages
 * and DeviceManager entry and posts 3003, and failures post 3004. HOST_UNBIND_CLIENT only posts
 * 3030 or 3031.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.service.CloudPrefs;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑设备请求
 *
 */
public class UnbindRequest extends BaseRequest2 {

	private String deviceId = null;
	private UnbindType unbindType = UnbindType.UNBIND;
	private String ownerId;
	/**
	 * The type chooses both the path id and the body. HOST_UNBIND sends {"host": ownerId},
	 * HOST_UNBIND_CLIENT sends {"usr": ownerId}, GATE_WAY_UNBIND sends {"sid": deviceId}, and
	 * UNBIND sends no body.
	 */
	public enum UnbindType{
		HOST_UNBIND, HOST_UNBIND_CLIENT, UNBIND, GATE_WAY_UNBIND
	};
	
	public UnbindRequest(String did, UnbindType type, String ownerId){
		this.deviceId = did;
		this.unbindType = type;
		this.ownerId = ownerId;
		this.httpMethod = "POST";
		String finalId = deviceId;
		// For GATE_WAY_UNBIND the path uses ownerId and the device id moves into the body. For
		// example, did "s1" with ownerId "g1" gives "/unbind/g1" and {"sid":"s1"}.
		if(type == UnbindType.GATE_WAY_UNBIND) finalId = ownerId;
		this.urlPath = "/unbind/" + finalId;
	}
	
	@Override
	public String buildParams() {
		switch(unbindType){
		case HOST_UNBIND:
			return AppUtils.buildJson(new String[]{"host"}, new Object[]{ownerId});
		case HOST_UNBIND_CLIENT:
			return AppUtils.buildJson(new String[]{"usr"}, new Object[]{ownerId});
		case GATE_WAY_UNBIND:
			return AppUtils.buildJson(new String[]{"sid"}, new Object[]{deviceId});
		default:
			return null;
		}
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		if(unbindType != UnbindType.HOST_UNBIND_CLIENT){
			Device d = DeviceManager.getInstance().getDevice(deviceId);
			// The device lookup comes before removeDevice below, so the product check still sees
			// it. Supported products also lose their "infraredCodeList_<id>" preference.
			if(AppUtils.isSupportedProduct(d)){
				CloudPrefs.remove("infraredCodeList_" + deviceId);
			}

			MessageStore.deleteByType(deviceId);
			CloudPrefs.remove(deviceId);
			DeviceManager.getInstance().removeDevice(deviceId);
			MessageHub.sendMessage(3003, deviceId);
		}else{
			MessageHub.sendMessage(3030, deviceId);
		}
	}
	@Override
	protected void onFailed() {
		if(unbindType != UnbindType.HOST_UNBIND_CLIENT){
			MessageHub.sendMessage(3004, errorMessage);
		}else{
			MessageHub.sendMessage(3031, errorMessage);
		}
	}
	@Override
	protected void onConnectFailed() {
		if(unbindType != UnbindType.HOST_UNBIND_CLIENT){
			MessageHub.sendMessage(3004, errorMessage);
		}else{
			MessageHub.sendMessage(3031, errorMessage);
		}
	}
}
