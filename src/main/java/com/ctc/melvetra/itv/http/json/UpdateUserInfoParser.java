/*
 * Applies an UpdateUserinfo response to local storage by saving a returned pic and nickname. A
 * nonzero errorcode is returned as is; only a JSONException gives -1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoParser extends JSONParser {

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			jsonErrCode = object.optInt("errorcode");
			if (jsonErrCode == 0) {
				if(object.has("pic")){
					// Stored as the base URL plus pic plus ".jpg", so pic "abc" becomes the base
					// URL followed by abc.jpg.
					SharedPreferManager.setAppDataInfo(C.str.HEADPHOTO, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)+object.getString("pic")+".jpg");
				}
				
				if(object.has("nickname")){
					SharedPreferManager.setAppDataInfo(C.str.NICKNAME,object.getString("nickname"));
				}
			}

		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}
		return jsonErrCode;
	}


}
