/*
 * Reads and writes a saved "time" string in the SharedPreferences file named by
 * AppConfig.mobileName, and fetches a change time from the server. getTimeFromUrl returns "error"
 * when the request or parse fails, and keeps "error" when the result is not judged a success. It
 * returns "" when igchangeData is empty or "null", and otherwise returns the changeTime value.
 */
package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import org.json.JSONObject;

public class SmartChangeTime {

	public static String getTime(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(AppConfig.mobileName,Context.MODE_PRIVATE);
		return sp.getString("time","");
	}

	public static void saveTime(Context activity, String mResultTime) {
		SharedPreferences sp =  activity.getSharedPreferences(AppConfig.mobileName,Context.MODE_PRIVATE);
		Editor editor =sp.edit();//获取编辑器
		editor.putString("time",mResultTime);
		editor.commit();
	}
	
	public static String getTimeFromUrl(Context con,String url) {
		String time = "error";
		// mobileName names the preferences file and is also the user name sent in the request, so
		// it is filled from saved preferences when empty.
		if (android.text.TextUtils.isEmpty(AppConfig.mobileName)) {
			AppConfig.mobileName = SharePrefUtils.getString("mobile_name", "");
		}
		String username = AppConfig.mobileName;
		String result = SmartRequestToResult.getUpdateTime(url,username,"1");
		if(!"error".equals(SmartUtil.getJSONType(result))) {
			String resultsolver = SmartResultErrorAndFailure.resultSolver(con, result);
			if ("success".equals(resultsolver) ){
			try {
					JSONObject jResultsolver = new JSONObject(result);
					String jsonArray2 = jResultsolver.getString("igchangeData");
					// The server can send igchangeData as the literal text "null", and that is
					// treated the same as an empty value.
					if (TextUtils.isEmpty(jsonArray2) || "null".equals(jsonArray2)) {
						time = "";
					} else {
					JSONObject jChangeTime = new JSONObject(jsonArray2);
					String jsonArray = jChangeTime.getString("changeTime");
					time = jsonArray;
					}
				} catch (Exception e) {
					time = "error";
					e.printStackTrace();
				}
			}
		}
		return time;
	}

}
