/*
 * Parses the filter-condition response into shared AppData collections. Area and first-level
 * content types become lists, and second-level program types become a map from content-type id to
 * its list. The collections change only when errorcode is 0, and each one is cleared before it is
 * refilled, so a missing section leaves it empty. Any exception returns -1, and collections
 * cleared or filled before the failure stay that way.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.FilterType;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选条件解析
 */
public class FilterConditionParser extends JSONParser {

	@Override
	public int parse(String json) {
		if (StringUtils.isNotEmpty(json)) {
			try {
				jsonErrCode = 0;
				object = new JSONObject(json);
				// jsonErrCode was just set to 0, and optInt defaults to -1, so a response without
				// errorcode counts as a failure.
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					// 解析KeyMap
					JSONObject obj = object.getJSONObject("keyMap");
					// 地区
					JSONObject araeTypeObj = obj.optJSONObject("area");
					AppData.araeType.clear();
					if (araeTypeObj != null) {
						AppData.araeType.addAll(parserObj(araeTypeObj));
					}
					// 内容分类
					JSONObject contentTypeObj = obj
							.optJSONObject("firstType");
					AppData.contentType.clear();
					if (contentTypeObj != null) {
						AppData.contentType.addAll(parserObj(contentTypeObj));
					}
					JSONObject programTypeObj = obj
							.optJSONObject("secondType");
					AppData.programType.clear();
					if (programTypeObj != null) {
						AppData.programType.putAll(parserArray(programTypeObj,
								contentTypeObj));
					}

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

	/**
	 * The result is keyed by content-type id. When a firstType object exists, each id in its id
	 * array selects the same-numbered key in secondType: for example, ids [1, 3] read secondType
	 * "1" and "3", and a missing key throws. Without firstType, keys 1 through 6 are read.
	 */
	private HashMap<Integer, ArrayList<FilterType>> parserArray(JSONObject array,JSONObject arrayN)
			throws Exception {
		HashMap<Integer, ArrayList<FilterType>> results = new HashMap<Integer, ArrayList<FilterType>>();
		if(arrayN!=null){
			JSONArray ids = arrayN.getJSONArray("id");
			for (int i = 0; i < ids.length(); i++) {
				int key=ids.getInt(i);
				JSONObject obj = array.getJSONObject(key+"");
				results.put(key, parserObj(obj));
			}
		}else{
			// 第一个为空
			for (int i = 1; i <= 6; i++) {
				JSONObject obj = array.getJSONObject(i + "");
				results.put(i, parserObj(obj));
			}
		}
		
		return results;
	}

	/**
	 * Pairs id[j] with value[j]. The loop follows the id array, so a shorter value array throws,
	 * while extra values are ignored.
	 */
	private ArrayList<FilterType> parserObj(JSONObject obj) throws Exception {
		JSONArray ids = obj.getJSONArray("id");
		JSONArray values = obj.getJSONArray("value");
		ArrayList<FilterType> types = new ArrayList<FilterType>();
		for (int j = 0; j < ids.length(); j++) {
			FilterType type = new FilterType(ids.getInt(j),
					values.getString(j));
			types.add(type);
		}
		return types;
	}
}
