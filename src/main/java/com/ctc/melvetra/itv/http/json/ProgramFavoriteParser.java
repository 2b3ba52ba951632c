/*
 * Parses one page of favourites into the shared AppData.currentFavPrograms, replacing its previous
 * contents, and keeps totalCount from the reply. Each element pairs a programVo object, parsed by
 * parserProgram, with a programFavour object. The favId, creation time and remark from
 * programFavour override the Program's own values.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收藏解析
 */
public class ProgramFavoriteParser extends JSONParser {

	public int totalCount = -1;

	@Override
	public int parse(String json) {
		try {
			if (StringUtils.isNotEmpty(json)) {
				jsonErrCode = EVENT_OK;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					// An absent totalCount becomes 0, not the -1 the field starts with.
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					// The list is created once and then cleared in place, so any other holder of
					// the same list sees the new page.
					if (AppData.currentFavPrograms == null) AppData.currentFavPrograms = new ArrayList<Program>();
					else
						AppData.currentFavPrograms.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objChild = array.getJSONObject(i).optJSONObject("programVo");
						JSONObject favObj = array.getJSONObject(i).optJSONObject("programFavour");
						Program p = parserProgram(objChild);
						// An element without programFavour throws here; the catch returns
						// EVENT_ERROR with the entries before it already in the list.
						p.favId = favObj.optInt("favId");
						p.favCreateTime = favObj.optString("favCreateTime");
						p.mark = favObj.optString("remark");
						AppData.currentFavPrograms.add(p);
					}
				} else {
					jsonErrCode = EVENT_ERROR;
				}
			}
		} catch (Exception e) {
			jsonErrCode = EVENT_ERROR;
			e.printStackTrace();
		}
		return jsonErrCode;
	}
}
