/*
 * Builds the "UploadSongPlayList" request, pairing the stored user id with the playlist string.
 * The playlist is sent as one string under "playList", so the caller must encode any inner
 * structure.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 上传播放列表
 */
public class KaLaOkUploadMySongsRequst extends JSONRequest {
	private String playlist;

	public KaLaOkUploadMySongsRequst(String playlist) {
		this.playlist = playlist;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "UploadSongPlayList");
			// The user id is read from SharedPreferManager each time make() runs, not when the
			// object is constructed.
			object.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			object.put("playList", playlist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
