/*
 * Parses the server-list reply into server, the default LocalServer, whose serverList holds each
 * entry of servers. It also stores the reply's province and, while ISSAVELOCALPROVINCE is unset,
 * the default server's province into SharedPreferManager. Success depends only on defaultServer
 * being present; there is no errorcode check.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地url
 */
public class LocalUrlParser extends JSONParser {

	public LocalServer server;

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			// CURRENTPROVINCE is saved even when defaultServer is missing and the parse then
			// fails.
			if (object.has("province")) {
				SharedPreferManager.setAppDataInfo(C.str.CURRENTPROVINCE, object.getString("province"));
			}
			if (object.has("defaultServer")) {
				jsonErrCode = EVENT_OK;
				JSONObject defalutjsonObject = object.getJSONObject("defaultServer");
				server = new LocalServer();
				server.ip = defalutjsonObject.optString("ip");
				server.monthEnabled = defalutjsonObject.optString("monthEnabled");
				server.port = defalutjsonObject.optString("port");
				server.province = defalutjsonObject.optString("province");
				server.appmngPath = defalutjsonObject.optString("appmngPath");
				server.spCode = defalutjsonObject.optString("spCode");
				// This parser never sets ISSAVELOCALPROVINCE, so LOCALPROVINCE is rewritten on
				// each parse until that flag is set elsewhere.
				if (!SharedPreferManager.getAppDataStatusInfo(C.str.ISSAVELOCALPROVINCE)) {// 是否存储过
					SharedPreferManager.setAppDataInfo(C.str.LOCALPROVINCE, defalutjsonObject.optString("province"));
				}

				// A missing servers array leaves serverList null rather than empty.
				array = object.optJSONArray("servers");
				if (array != null) {
					server.serverList = new ArrayList<LocalServer>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						LocalServer local = new LocalServer();
						local.ip = jsonObject.optString("ip");
						local.monthEnabled = jsonObject.optString("monthEnabled");
						local.port = jsonObject.optString("port");
						local.province = jsonObject.optString("province");
						local.appmngPath = jsonObject.optString("appmngPath");
						local.spCode = jsonObject.optString("spCode");
						// Every entry whose province matches the default's is marked checked and
						// default, so more than one can be. optString never returns null, so this
						// equals call always has a receiver.
						if (local.province.equals(server.province)) {
							local.isCheck = true;
							local.isDefault = true;
						}
						server.serverList.add(local);
					}
				}

			} else {
				jsonErrCode = EVENT_ERROR;
			}

		} catch (JSONException e) {
			jsonErrCode = EVENT_ERROR;
			e.printStackTrace();
		}
		return jsonErrCode;
	}
}
