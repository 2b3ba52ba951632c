/*
 * Builds the JSON body of a BehaviorCollect event report. The given data object is serialised with
 * Gson and then extended with the method, the event name, and device and user details read from
 * stored preferences and AppData. The public constants hold event name strings.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.BehaviorData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: BehaviorCollectRequest
 * @Description: 打点统计
 * 
 */
@SuppressWarnings("all")
public class BehaviorCollectRequest extends JSONRequest
{
	
    private String event;
    private BehaviorData data;
    public static final String BIND = "mihua_stb_bind";// 盒子绑定
    public static final String FAV = "mihua_fav";// 节目收藏
    public static final String SEARCH = "mihua_search";// 节目搜索
    public static final String ORDER = "mihua_order";// 节目点播
    public static final String TVPLAY = "mihua_tvplay";// 电视节目直播
    public static final String UNBIND = "mihua_stb_unbind";// 盒子解绑
    

    public BehaviorCollectRequest(String event, BehaviorData data)
    {
        super();
        AppLog.error("BehaviorCollectRequest", "数据统计上报:" +event);
        this.event = event;
        this.data = data;
    }
    
    @Override
    public String make()
    {
    	// If a JSONException is thrown, make returns this empty string instead of partial JSON.
    	// For example, null data serialises to "null", which JSONObject rejects.
    	String result = "";
    	try
        {
    		// The Gson output for data becomes the base object, so its fields appear beside the
    		// added keys. Any field with the same name as an added key is overwritten by it.
    		String jsonData = new Gson().toJson(data);
    		JSONObject requestJSONObject = new JSONObject(jsonData);
            requestJSONObject.put("method", "BehaviorCollect");// 方法
            requestJSONObject.put("event", event);// 事件(统计事件)
            // stb_account and stb_ua come from the app data preferences, while user_id comes from
            // the user info preferences.
            requestJSONObject.put("stb_account", SharedPreferManager.getAppDataInfo(C.str.STBACCOUNTS_KEY));// 机顶盒账号
            requestJSONObject.put("user_id", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
            requestJSONObject.put("stb_id", AppData.stbId);// 机顶盒唯一标识
            requestJSONObject.put("stb_ua", SharedPreferManager.getAppDataInfo(C.str.STBUSERAGENT_KEY));// 机顶盒 UserAgent
            requestJSONObject.put("reqEquipname", AppData.equipName);// 设备型号
            requestJSONObject.put("reqOs", AppData.androidVersion);// android 版本号
            requestJSONObject.put("reqProvince", AppData.locateProvince);// 定位省份
            requestJSONObject.put("reqNet", AppData.netType);// 网络类型
            requestJSONObject.put("imei", Utils.getImei());// imei号
            result = requestJSONObject.toString();
        } catch (JSONException e)
        {
        }
        return result;
    }

}
