/*
 * Reads a uid and an encrypted pin from the reply. The pin is turned into bytes by TextCodec,
 * decrypted by CodecUtils, and combined with the uid into a User handed to the cloud service with
 * message 10001. An empty uid or pin, a null decrypt result or any exception posts the bare id
 * 1008. Server or connection failures log and post 1008 with the error text.
 */
package com.garrevan.lib.request.telecom;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.TextCodec;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电信帐户PIN获取
 *
 */
public class TelecomAccountRequest extends BaseRequest2 {
	public static final String TAG15 = "a";
	private String account;

	@Override
	public String getUrl(){
		return Constants.apiV2Url + urlPath;
	}
	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		String uid = result.optString("uid");
		String pin = result.optString("pin");
		// optString yields "" for a missing key, so both values must be non-empty before decoding
		// starts.
		if(uid.length() > 0 && pin.length() > 0){
			try {
				byte[] bytesPwd = TextCodec.toBytes(pin);
				byte[] bytesDESPwd = CodecUtils.decrypt(bytesPwd, "YOUR_TELECOM_PIN_KEY");
				if(bytesDESPwd != null){
					// The decrypted bytes are read as UTF-8 to rebuild the pin text.
					pin = new String(bytesDESPwd, "UTF-8");
					User user = new User(uid, pin);
					CloudApplication.cloudService.sendUserMessage(user, 10001);
				}else{
					MessageHub.sendMessageId(1008);
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageHub.sendMessageId(1008);
			}
		}else{
			MessageHub.sendMessageId(1008);
		}
	}
	@Override
	protected void onFailed() {
		Logger.error(TAG15, "电信互通账号查询失败："+ errorMessage);
		MessageHub.sendMessage(1008, errorMessage);
	}
	@Override
	protected void onConnectFailed() {
		Logger.error(TAG15, "电信互通账号查询失败："+ errorMessage);
		MessageHub.sendMessage(1008, errorMessage);
	}
}
