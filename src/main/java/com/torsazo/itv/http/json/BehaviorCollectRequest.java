/*
 * Builds a behavior collection report. The BehaviorData object is serialized by Gson, then the
 * method name, the event, and device and account fields from AppData and SharedPreferManager are
 * added to that same object. The constants are event names that callers pass as event.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.BehaviorData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorCollectRequest extends JSONRequest {

	public static final String BIND = "mihua_stb_bind";
	public static final String UNBIND = "mihua_stb_unbind";
	public static final String TVPLAY = "mihua_tvplay";
	public static final String FAV = "mihua_fav";
	public static final String ORDER = "mihua_order";
	public static final String SEARCH = "mihua_search";
	
	private String event;
	private BehaviorData data;

	public BehaviorCollectRequest(String event, BehaviorData data) {
		// Every constructed request logs its event at error level through AppLog.
		AppLog.error("BehaviorCollectRequest", "数据统计上报:"+event);
		this.event = event;
		this.data = data;
	}
	
	@Override
	public String make() {
		try {
			// Fields put afterwards overwrite any BehaviorData field with the same name.
			String data = new Gson().toJson(this.data);
			JSONObject obj = new JSONObject(data);
			obj.put("method", "BehaviorCollect");
			obj.put("event", event);
			obj.put("stb_account", SharedPreferManager.getAppDataInfo(C.str.STBACCOUNTS_KEY));
			obj.put("user_id", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			obj.put("stb_id", AppData.stbId);
			obj.put("stb_ua", SharedPreferManager.getAppDataInfo(C.str.STBUSERAGENT_KEY));
			obj.put("reqEquipname", AppData.equipName);
			obj.put("reqOs", AppData.androidVersion);
			obj.put("reqProvince", AppData.locateProvince);
			obj.put("reqNet", AppData.netType);
			obj.put("imei", AppData.meId);
			return obj.toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
