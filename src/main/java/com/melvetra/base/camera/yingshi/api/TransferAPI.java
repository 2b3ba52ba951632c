/*
 * Builds JSON request bodies for the transfer endpoint and reads its replies. Each body is an
 * object with a "method" name and a "params" object. transfer wraps that body in a TransferBean's
 * form fields, posts it to AppConfig.ysTransferUrl and returns the raw response text. paserCode
 * and paserData both read result.code from that text, and paserData also returns result.data when
 * the code is 200. The last four helpers build, send and parse in one call using BaseApplication's
 * context.
 */
package com.melvetra.base.camera.yingshi.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.melvetra.config.AppConfig;
import com.melvetra.http.MyRequest;
import com.melvetra.root.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TransferAPI {
	public final static String TAG = "YINGSHI";
	/**
	 * 成功
	 */
	public static final int SUSCCEED = 200;
	/**
	 * 未注册
	 */
	public static final int NOZHUCE=10002;
	
	/**
	 * 失败
	 */
    public final static int ERROR = -1;
    /**
     * result 对象
     */
    public final static String RESULT="result";
    /**
     * code 标签
     */
    public final static String CODE="code";
    /**
     * msg 标签
     */
    public final static String MSG="msg";
    /**
     * data
     */
    public final static String DATA="data";
    /**
     * 将json数据转成code
     * @param httpResult
     * @return
     */
	public static int paserCode(String httpResult){
    	// Stays -1 (ERROR) when the text is not JSON or has no "result" object, because the
    	// exception skips the assignment. An HTML error page, for example, yields -1.
    	int code =ERROR;
    	try {
    		JSONObject object = new JSONObject(httpResult);
    		JSONObject result = object.getJSONObject(RESULT);
    		// A result object without a "code" key yields 10000, which matches neither SUSCCEED
    		// nor NOZHUCE.
    		code =result.optInt(CODE, 10000);
    		String msg = result.optString(MSG,"Resp Error:"+code);
    		Log.e(TAG,"TransferAPI resultCode:"+code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
    }
	/**
	 * 解析萤石的结果
	 * @param httpResult
	 * @return
	 * @throws JSONException
	 */
	public static String paserData(String httpResult) throws JSONException {
		// Returns "" for any code other than 200 or 10002, and "nozhuce" for 10002. Unlike
		// paserCode, malformed JSON throws JSONException here instead of being swallowed.
		String result ="";
		Log.e(TAG,"YINGSHI reponse:"+httpResult);
		JSONObject response = new JSONObject(httpResult);
		JSONObject resultObject = response.getJSONObject(RESULT);
		int resultCode = resultObject.optInt(CODE,
				10000);
		if (resultCode == SUSCCEED) {// 成功
			// If "data" is missing on a 200, the caller receives "Resp Error:200" rather than an
			// empty string, so success cannot be judged by emptiness alone.
			result = resultObject.optString(DATA, "Resp Error:" + resultCode);
		} else if (resultCode == NOZHUCE) {
			result = "nozhuce";
		}
		String msg = resultObject.optString(MSG, "Resp Error:" + resultCode);
		Log.e(TAG,"YINGSHI resultCode:" + resultCode);
		return result;

	}
	/**
	 * The argument is sent under the key params.accessToken.
	 */
	public static String openYSServiceSmsCodeJson(String telNum) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/melveTra/smsCode");
		JSONObject jObject = new JSONObject();
		jObject.put("accessToken", telNum);
		jsonObject.put("params", jObject);
		return jsonObject.toString();
	}
	public static String openYSServiceJson(String accessToken,String smsCode) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/melveTra/checkSmsCode");
		JSONObject jObject = new JSONObject();
		jObject.put("accessToken", accessToken);
		jObject.put("smsCode", smsCode);
		jsonObject.put("params", jObject);
		return jsonObject.toString();
	}
	public static String getYSTokenJson(String token) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/convertAccessToken");
		JSONObject jObject = new JSONObject();
		jObject.put("accessToken", token);
		jsonObject.put("params", jObject);
		return jsonObject.toString();
	}
	
	/**
	 * A new TransferBean is built for every call, so the access token and network type are read at
	 * the moment of sending.
	 */
	public static String transfer(Context context,String reqStr){
		String result="";
		TransferBean transferBean = new TransferBean(reqStr);
		result = new MyRequest().formHttpPost(context, AppConfig.ysTransferUrl, transferBean.createCommitParams(),null, false);
		return result;
	}

	/**
	 * 用平台的 access_token 换萤石的 token；换不到（含 10002 未开通）返回空串
	 */
	public static String getYSToken(String accessToken) throws JSONException {
		String json = transfer(BaseApplication.getContext(), getYSTokenJson(accessToken));
		// The request is sent once and its text is parsed twice: first for the code, and only on
		// 200 for the data. A code of 10002 therefore returns "" here, never "nozhuce". Malformed
		// JSON gives -1 from paserCode, so paserData is not reached and nothing is thrown.
		return paserCode(json) == SUSCCEED ? paserData(json) : "";
	}

	/**
	 * 把设备加到萤石账号，返回结果码（200 成功）
	 */
	public static int addYSDevice(String accessToken, String deviceSerial, String validateCode) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/melveTra/addDevice");
		JSONObject jObject = new JSONObject();
		jObject.put("accessToken", accessToken);
		jObject.put("deviceSerial", deviceSerial);
		jObject.put("validateCode", validateCode);
		jsonObject.put("params", jObject);
		// Unparseable responses return -1, which differs from every server code, including 10000
		// for a missing code.
		return paserCode(transfer(BaseApplication.getContext(), jsonObject.toString()));
	}

	/**
	 * 观看加密录像前，向账号绑定的手机发送安全验证短信，返回结果码（200 已发送）
	 */
	public static int getSecureSmcCode() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/melveTra/secureSmsCode");
		// The params object is empty, so the request carries no arguments beyond the fields
		// TransferBean adds to every call.
		jsonObject.put("params", new JSONObject());
		return paserCode(transfer(BaseApplication.getContext(), jsonObject.toString()));
	}

	/**
	 * 校验安全验证短信，返回结果码（200 通过）
	 */
	public static int secureValidate(String smsCode) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", "third/melveTra/secureValidate");
		JSONObject jObject = new JSONObject();
		jObject.put("smsCode", smsCode);
		jsonObject.put("params", jObject);
		return paserCode(transfer(BaseApplication.getContext(), jsonObject.toString()));
	}
}
