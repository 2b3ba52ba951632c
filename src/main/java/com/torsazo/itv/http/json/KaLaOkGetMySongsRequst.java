package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 获得我的歌曲列表
 */
public class KaLaOkGetMySongsRequst extends JSONRequest {

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadSongPlayList");
			object.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
