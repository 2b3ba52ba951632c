/*
 * Builds the "LoadRecommendSongList" request for one page of songs in a category. pageNo and
 * typeId are sent unchanged, and make() builds a new object on each call, so an instance can be
 * reused.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 加载某个分类歌曲列表
 * 
 */
public class KaLaOkLoadSongsByCidRequst extends JSONRequest {
	private int pageNo; // 分页
	private int typeId; // 分类id

	public KaLaOkLoadSongsByCidRequst(int pageNo, int typeId) {
		this.pageNo = pageNo;
		this.typeId = typeId;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadRecommendSongList");
			object.put("pageNo", pageNo);
			object.put("typeId", typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
