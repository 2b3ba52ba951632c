package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.torsazo.itv.data.KaLaOkRecommendData;

import java.util.List;

import org.json.JSONObject;

/**
 * 卡拉OK首页推荐列表解析
 */
public class kaLaOkRecommendParser extends JSONParser {
	public List<KaLaOkRecommendData> recommendDatas; // 推荐列表

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					String value = object.get("content").toString();
					recommendDatas = gson.fromJson(value,
							new TypeToken<List<KaLaOkRecommendData>>() {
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
