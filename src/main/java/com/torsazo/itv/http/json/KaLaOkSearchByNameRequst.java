/*
 * Builds the "LoadSongListByName" request for one page of songs that match a name. The name goes
 * in as given, without the conversion FeedbackRequest applies to its text.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 根据名称搜索歌曲
 */
public class KaLaOkSearchByNameRequst extends JSONRequest {
	private int pageNo; // 分页
	private String name;

	public KaLaOkSearchByNameRequst(int pageNo, String name) {
		this.pageNo = pageNo;
		this.name = name;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadSongListByName");
			object.put("pageNo", pageNo);
			object.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
