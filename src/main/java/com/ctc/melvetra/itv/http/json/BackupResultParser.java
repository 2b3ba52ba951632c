/*
 * Reads only the errorcode of an upload reply. 0 stays 0, while any other code, a missing code or
 * malformed JSON gives -1. An empty string returns the current code unchanged.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONObject;

/**
 * 
 * @ClassName: BackupResultParser
 * @Description: 播放记录上传后的解析类
 *
 */
public class BackupResultParser extends JSONParser{

	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(jsonString);
				if (jsonErrCode != object.optInt("errorcode", -1)) {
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
