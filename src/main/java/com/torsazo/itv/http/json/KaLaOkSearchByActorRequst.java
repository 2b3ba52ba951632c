/*
 * Builds the "LoadActorList" request, which filters singers by name, type id and area id and adds
 * a justCount value. All four are always sent unchanged; nothing is left out for unset values.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

/**
 * 搜索歌手列表
 */
public class KaLaOkSearchByActorRequst extends JSONRequest {
	private String name;
	private int typeId;
	private int areaId;
	private int justCount;

	public KaLaOkSearchByActorRequst(String name, int typeId, int areaId,
			int justCount) {
		this.name = name;
		this.typeId = typeId;
		this.areaId = areaId;
		this.justCount = justCount;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "LoadActorList");
			// The name is put as given, without the AllStrTOUnicode step that FeedbackRequest
			// applies to its text.
			object.put("name", name);
			object.put("typeId", typeId);
			object.put("areaId", areaId);
			object.put("justCount", justCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
