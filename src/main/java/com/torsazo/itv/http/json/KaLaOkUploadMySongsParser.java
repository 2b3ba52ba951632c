/*
 * Reads downLoadUrl from a successful upload response. optString turns a missing field into an
 * empty string, not an error. A nonzero or missing errorcode returns -1 and leaves downLoadUrl as
 * it was.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONObject;

/**
 * 上传播放列表解析
 */
public class KaLaOkUploadMySongsParser extends JSONParser {
	public String downLoadUrl;

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					downLoadUrl = object.optString("downLoadUrl");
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
