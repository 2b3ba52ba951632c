/*
 * Sends a user's key to the server as a PUT with a JSON body of "uid" and "key", where the key is
 * encrypted with RsaUtil and the embedded server public key, then text-encoded by TextCodec. On a
 * "0" response code the user id and the AppUtils.md5 digest of the plain key go to the cloud
 * service as message 10001. Any other outcome is only logged under tag "a".
 */
package com.garrevan.lib.request.user;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.RsaUtil;
import com.garrevan.lib.util.TextCodec;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyChangeRequest extends BaseRequest2 {
	public static final String logTag = "a";

	private String userId = null;

	private String key = null;

	public KeyChangeRequest(String userId, String key) {
		this.userId = userId;
		this.key = key;
		toastEnabled = false;
		httpMethod = "PUT";
		urlPath = "/telecom/key/change";
	}

	@Override
	public String getUrl() {
		return Constants.apiUrl + "/telecom/key/change";
	}

	@Override
	public String buildParams() {
		// getBytes uses the platform default charset, so for non-ASCII keys the encrypted bytes
		// depend on it.
		byte[] keyBytes = key.getBytes();
		String encryptKey = null;
		try {
			// 用服务端公钥加密密钥
			byte[] encryptByte = RsaUtil.encrypt(
					keyBytes,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQ4wcXkmYztAEYMvGWGyEt"
							+ "/gesvD1neA8miHQD+nZG/E/meCW5uJUZ4S2O2gmbYVSrfxkTRaWe+YvvB7jU"
							+ "XR2wup+UZ5llnwbGg8iyLVYo0orA2JN8JeDNF7iEif+zMXws1v96WBmiv4BH"
							+ "LNBtKuBRlsxaK20Q9uv4qy4s4JziCQIDAQAB");
			encryptKey = TextCodec.toText(encryptByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption throws, encryptKey is still null here and the body is built with it
		// anyway.
		String json = AppUtils.buildJson(new String[] { "uid", "key" },
				new Object[] { userId, encryptKey });
		return json;
	}

	@Override
	protected void onSuccess(JSONObject json) throws JSONException {
		String code = json.getString("code");
		// Only the literal string "0" counts as success; other codes are ignored, and getString
		// throws JSONException when "code" is absent.
		if (code.equals("0")) {
			User user = new User(userId, AppUtils.md5(key, 32));
			CloudApplication.cloudService.sendUserMessage(user, 10001);
		}
	}

	@Override
	protected void onFailed() {
		Logger.error(logTag, "密钥交换请求失败 - " + errorMessage);
	}

	@Override
	protected void onConnectFailed() {
		Logger.error(logTag, "密钥交换请求失败 - " + errorMessage);
	}

}
