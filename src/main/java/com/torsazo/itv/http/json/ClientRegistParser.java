/*
 * Parses the terminal registration response and stores the set-top box details it carries. It
 * initializes the native control point against the stored base URL and binds the DLNA device.
 * Errorcodes 0 and 300 are both accepted. Each optional array field contributes only its first
 * element through getValue. Fields are handled in a fixed order, so an exception part-way leaves
 * the earlier fields stored and returns -1.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.widget.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端注册结果解析
 */
public class ClientRegistParser extends JSONParser {

	@Override
	public int parse(String json) {
		// Reset first, so null or empty input returns 0 without storing anything.
		jsonErrCode = 0;
		if (json != null && !json.equals("")) {
			JSONObject jAData = null;
			try {
				jAData = new JSONObject(json);
				int errCode = jAData.getInt("errorcode");
				if (errCode == 0 || errCode == 300) {
					if (jAData.has("stbIds")) {
						String stbId = getValue(jAData.getJSONArray("stbIds"));
						AppData.stbId = stbId;
					}
					if (jAData.has("stbTypes")) {
						String type = getValue(jAData.getJSONArray("stbTypes"));
						if (StringUtils.isNotEmpty(type)) {
							// A non-numeric type makes parseInt throw, which skips all later steps
							// including control point initialization.
							SharedPreferManager.setAppDataInfo(C.str.STBTYPE_KEY, Integer.parseInt(type));
						}
					}

					// 初始化Http客户端
					Ctrlptjni.CtrlPointInit(AppData.meId, AppData.equipName,
							SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + "/StbProxy.do");
					// Runs after CtrlPointInit, which was given the device ID, the device name and
					// the base URL plus "/StbProxy.do".
					Ctrlptjni.CtrlPointHttpInit();

					// 设备地址
					if (jAData.has("deviceInfo")) {
						String deviceInfo = getValue(jAData.getJSONArray("deviceInfo")).trim();
						// The raw value is stored first, then overwritten in both branches below.
						SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceInfo);
						// 判断是否包含http://，有则从http:处截取
						if (deviceInfo.contains("http://")) {
							// Text before the first "http:" is dropped, so a value like "label
							// http…" keeps only the part from "http:" onward.
							deviceInfo = deviceInfo.substring(deviceInfo.indexOf("http:"));
							SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, deviceInfo);
							DlnaCtrlPoint.SetBindDevice(deviceInfo, AppData.stbId);
						} else {
							// Without an http URL the stored entry URL and the device binding are
							// both cleared.
							SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, null);
							DlnaCtrlPoint.SetBindDevice(null, null);
						}
					}

					// 机顶盒useragent
					if (jAData.has("stbUas")) {
						SharedPreferManager.setAppDataInfo(C.str.STBUSERAGENT_KEY,
								getValue(jAData.getJSONArray("stbUas")));
					}

					// 机顶盒账号
					if (jAData.has("stbAccounts")) {
						SharedPreferManager.setAppDataInfo(C.str.STBACCOUNTS_KEY,
								getValue(jAData.getJSONArray("stbAccounts")));
					}

					// OTT终端的应用开关状态：1表示启用，其他表示禁用
					if (jAData.has("isOTT")) {
						// Any value other than 1, including a non-numeric one that optInt reads as
						// 0, disables the apps.
						int isOTT = jAData.optInt("isOTT");
						if (isOTT == 1) {// 启用应用
							SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, true);
						} else {
							SharedPreferManager.setAppDataInfo(C.str.MYFAMILY_ENABLE_APPS_KEY, false);
						}
					}

				} else {
					jsonErrCode = -1;
				}
			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

	/**
	 * Returns the first element as a string, or "" for a null or empty array or when reading it
	 * fails.
	 */
	private String getValue(JSONArray array) {
		String result = "";
		if (array != null && array.length() > 0) {
			try {
				result = array.getString(0);
			} catch (JSONException e) {
				// 取值失败时返回空串
			}
		}
		return result;
	}
}
