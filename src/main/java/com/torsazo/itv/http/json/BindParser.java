/*
 * Handles the response to a client bind request, treating errorcode 0 or 300 as success. On
 * success it copies the first element of each returned array into app state. stbIds goes to
 * AppData.stbId, and the device URL, box type, user agent and account go to SharedPreferManager.
 * isOTT == 1 turns the MYFAMILY_ENABLE_APPS flag on, and any other value turns it off.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.widget.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindParser extends JSONParser {

	@Override
	public int parse(String json) {
		if (json != null && !json.equals("")) {
			try {
				JSONObject jAData = new JSONObject(json);
				int errCode = jAData.getInt("errorcode");// 0、300 成功
				if (errCode == 0 || errCode == 300) {
					jsonErrCode = 0;
					if (jAData.has("stbIds")) {
						// stbId is set before deviceInfo is handled because SetBindDevice receives
						// it.
						AppData.stbId = getValue(jAData.getJSONArray("stbIds"));
					}
					if (jAData.has("deviceInfo")) {
						String deviceInfo = getValue(jAData.getJSONArray("deviceInfo")).trim();
						SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceInfo);
						if(deviceInfo.contains("http://")){
							SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceInfo.substring(deviceInfo.indexOf("http:")));
							DlnaCtrlPoint.SetBindDevice(deviceInfo.substring(deviceInfo.indexOf("http:")), AppData.stbId);
						}else{
							SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, null);
						}
					}
					
					if (jAData.has("stbTypes")) {
						String type = getValue(jAData.getJSONArray("stbTypes"));
						if (StringUtils.isNotEmpty(type)) {
							SharedPreferManager.setAppDataInfo(C.str.STBTYPE_KEY, Integer.parseInt(type));
						}
					}
					if (jAData.has("stbUas")) {
						SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY, getValue(jAData.getJSONArray("stbUas")));
					}
					if (jAData.has("stbAccounts")) {
						SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY, getValue(jAData.getJSONArray("stbAccounts")));
					}
					if(jAData.has("isOTT")){
						int isOTT=jAData.optInt("isOTT");
						if(isOTT==1){
							SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, true);
						}else{
							SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, false);
						}
					}
				} else {
					jsonErrCode = -1;
				}
			} catch (JSONException e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

	/**
	 * Returns the first element as a string, or "" for a null or empty array or an unreadable
	 * element.
	 */
	private String getValue(JSONArray jArray) {
		String value = "";
		if (jArray != null && jArray.length() > 0) {
			try {
				value = jArray.getString(0);
			} catch (JSONException e) {

			}
		}
		return value;
	}
}
