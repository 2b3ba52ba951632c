/*
 * Carries a device's guessed product and key together with an upload result, in both directions.
 * buildJson sends product, key, did, cmd, mid and result from the fields. handleResponse treats a
 * reply that has did as a guess: it sets result "0" and takes its mid, key and product. A reply
 * without did is taken as an upload acknowledgement with result "1", for the did already set. When
 * the device is found, its view is updated, this message is posted under id 2064 and it is stored
 * as the device's guess.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReportMessage extends BaseMessage {
	private String key;   //设备秘钥
	private String product;   //猜测的设备型号
	private String result;   //结果
	private String did2;   //设备Id

	public DeviceReportMessage() {
		cmd = "report";
	}

	@Override
	public String buildJson() {
	    String jsonString = AppUtils.buildJson(
	    		new String[]{"product", "key", "did", "cmd", "mid", "result"}, 
	    		new Object[]{product, key,did, cmd, mid, result});
	    return jsonString;
    }
	

	@Override
	public boolean handleResponse(JSONObject json) throws JSONException {
		if(json!=null)
		{
		    Device device;
			if (json.has("did")) {
				did2 = json.getString("did");
				// getString throws JSONException if mid, key or product is absent, which ends the
				// call before any device update.
				mid = json.getString("mid");
				key = json.getString("key");
				product = json.getString("product");
				result = "0";
				device = DeviceManager.getInstance().getDevice(did2);
				Logger.debug("DeviceInfoReport","猜测【"+did2+"】上的电器为："+product);
			}else{
				result = "1";
				Logger.debug("report","我猜数据上传成功,id="+did);
				device=DeviceManager.getInstance().getDevice(did);
			}

			if (device != null) {
				DeviceViewUpdater.updateDeviceData(device,this);
				MessageHub.sendMessage(2064,this);
    			device.setGuessMsg(this);
			}
		}
		return true;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDid2() {
		return did2;
	}
	

	@Override
	public boolean validate(byte[] json, byte[] sign) {
		return true;
	}
}
