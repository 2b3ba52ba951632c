package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: BehaviorCollectParser
 * @Description: 打点统计
 *
 */
public class BehaviorCollectParser extends JSONParser {
	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				object = new JSONObject(jsonString);
				jsonErrCode = 0;
				// An errorcode other than 0, or none at all, gives -1, as does malformed JSON.
				if (jsonErrCode != object.optInt("errorcode", -1)) {
					jsonErrCode = -1;
				}
			} catch (JSONException e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
}
