/*
 * Builds the "LoadSongListByActorId" request for one page of an actor's songs. pageNo and actorId
 * are sent unchanged, and make() builds a new object on each call, so an instance can be reused.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 明星详情里具体歌曲列表
 */
public class KaLaOkLoadSongsByAidRequst extends JSONRequest {
	private int pageNo; // 分页
	private int actorId; // 明星id

	public KaLaOkLoadSongsByAidRequst(int pageNo, int actorId) {
		this.pageNo = pageNo;
		this.actorId = actorId;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadSongListByActorId");
			object.put("pageNo", pageNo);
			object.put("actorId", actorId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
