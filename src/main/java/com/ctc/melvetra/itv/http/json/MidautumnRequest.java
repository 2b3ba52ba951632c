/*
 * Builds the JSON body of a StbBindActivity call from the stored user id and session id,
 * AppData.stbId and the activity, phone number and check choice given to the constructor.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MidautumnRequest extends JSONRequest {

	boolean check;
	int activityId;
	 private String mobileNum;
	
	public MidautumnRequest(int activityId,String mobileNum,boolean check) {
		this.mobileNum = mobileNum;
		this.activityId = activityId;
		this.check = check;
	}

	@Override
	public String make() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("method", "StbBindActivity").put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY))
				.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY))
				.put("stbId", AppData.stbId);
			obj.put("activityId", activityId);
			// The check key is sent only when check is true, with the literal value "check";
			// otherwise the key is absent.
			if(check){
				obj.put("check", "check");
			}
			// mobileNum is left out when null or empty, so the same request works without a phone
			// number.
			if(StringUtils.isNotEmpty(mobileNum)){
				obj.put("mobileNum", mobileNum);
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and the body then holds the keys put before it.
			e.printStackTrace();
		}
		return obj.toString();
	}

}
