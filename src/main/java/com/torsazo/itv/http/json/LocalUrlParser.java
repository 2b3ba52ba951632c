/*
 * Parses the server-list response into server, a default LocalServer whose serverList holds every
 * listed server. As side effects it stores province values in SharedPreferManager. Success depends
 * on whether defaultServer is present, not on an errorcode. There is no emptiness check, so empty
 * input reaches JSONObject and ends as -1 through the JSONException.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.database.SharedPreferManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地服务器地址解析
 */
public class LocalUrlParser extends JSONParser {
	public LocalServer server;

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);

			if (object.has("province")) {
				// The province is stored before the defaultServer check, so it is saved even when
				// the response then fails.
				SharedPreferManager.setAppDataInfo(C.str.CURRENTPROVINCE, object.getString("province"));
			}


			if (object.has("defaultServer")) {
				jsonErrCode = 0;
				JSONObject jServer = object.getJSONObject("defaultServer");
				server = new LocalServer();
				server.ip = jServer.optString("ip");
				server.monthEnabled = jServer.optString("monthEnabled");
				server.port = jServer.optString("port");
				server.province = jServer.optString("province");
				server.appmngPath = jServer.optString("appmngPath");

				// The default's province is saved as LOCALPROVINCE only while the
				// ISSAVELOCALPROVINCE flag is false, so once that flag is true a later response
				// does not overwrite it.
				if(!SharedPreferManager.getAppDataStatusInfo(C.str.ISSAVELOCALPROVINCE))
                {
                    SharedPreferManager.setAppDataInfo(C.str.LOCALPROVINCE,jServer.optString("province"));
                }

				array = object.optJSONArray("servers");
				if (array != null) {
					// Without a servers array, serverList is not assigned here.
					server.serverList = new ArrayList<LocalServer>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jChild = array.getJSONObject(i);
						LocalServer child = new LocalServer();
						child.ip = jChild.optString("ip");
						child.monthEnabled = jChild.optString("monthEnabled");
						child.port = jChild.optString("port");
						child.province = jChild.optString("province");
						child.appmngPath = jChild.optString("appmngPath");
						// Every server whose province equals the default's province is marked both
						// checked and default, so more than one entry can match.
						if(child.province.equals(server.province))
                        {
                            child.isCheck=true;
                            child.isDefault=true;
                        }
						server.serverList.add(child);
					}
				}
			} else {
				jsonErrCode = -1;
			}
		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}

		return jsonErrCode;
	}
}
