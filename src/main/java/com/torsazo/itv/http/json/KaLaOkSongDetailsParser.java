/*
 * Parses a song-detail response by giving the JSON text of its content value to Gson as a list of
 * SongDatas. A missing content or a Gson mismatch is caught and returns -1, and songDetailDatas
 * keeps the result of any earlier parse.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.google.gson.reflect.TypeToken;
import com.torsazo.itv.data.SongDatas;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 详情歌曲解析
 */
public class KaLaOkSongDetailsParser extends JSONParser {
	public List<SongDatas> songDetailDatas;

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					String value = object.get("content").toString();
					songDetailDatas = gson.fromJson(value,
							new TypeToken<List<SongDatas>>() {
							}.getType());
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
}
