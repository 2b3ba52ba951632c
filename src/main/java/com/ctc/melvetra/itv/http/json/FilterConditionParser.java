/*
 * Parses the filter-condition reply into three shared AppData collections: area options,
 * first-level content types, and second-level program types keyed by first-level id. parse checks
 * errorcode, then hands the area and firstType sections of keyMap to parserObj. The secondType
 * section goes to parserArray, which uses the ids in firstType to choose which sub-objects to
 * read.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.FilterType;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件解析类
 */
public class FilterConditionParser extends JSONParser {
	/**
	 * Returns a map from first-level id to option list. For example, firstType ids [3,7] read the
	 * secondType keys "3" and "7". Without firstType, the keys "1" to "6" must all exist, or
	 * getJSONObject throws and the whole parse fails.
	 */
	private HashMap<Integer, ArrayList<FilterType>> parserArray(JSONObject keyMap,
			JSONObject firstTypeMap) throws JSONException {
		HashMap<Integer, ArrayList<FilterType>> types = new HashMap<Integer, ArrayList<FilterType>>();
		JSONArray array;
		int id;
		if (firstTypeMap != null) {
			array = firstTypeMap.getJSONArray("id");
			for (int i = 0; i < array.length(); i++) {
				id = array.getInt(i);
				types.put(id, parserObj(keyMap.getJSONObject("" + id)));
			}
		} else {
			// 没有一级分类时取固定的 1~6
			for (int i = 1; i <= 6; i++) {
				JSONObject obj = keyMap.getJSONObject("" + i);
				types.put(i, parserObj(obj));
			}
		}
		return types;
	}

	private ArrayList<FilterType> parserObj(JSONObject obj) throws JSONException {
		// Pairs id[i] with value[i]; a value array shorter than the id array throws JSONException.
		JSONArray idArray = obj.getJSONArray("id");
		JSONArray valueArray = obj.getJSONArray("value");
		ArrayList<FilterType> types = new ArrayList<FilterType>();
		for (int i = 0; i < idArray.length(); i++) {
			types.add(new FilterType(idArray.getInt(i), valueArray.getString(i)));
		}
		return types;
	}

	@Override
	public int parse(String json) {
		try {
			if (StringUtils.isNotEmpty(json)) {
				jsonErrCode = EVENT_OK;
				object = new JSONObject(json);
				// jsonErrCode has just been set to 0, so the default of -1 makes a reply without
				// errorcode count as an error.
				if (jsonErrCode == object.optInt("errorcode", -1)) {
					JSONObject keyMap = object.getJSONObject("keyMap");
					JSONObject area = keyMap.optJSONObject("area");
					// Each collection is cleared before it is refilled, so a failure later in
					// parse leaves it empty or partly filled.
					AppData.araeType.clear();
					if (area != null)
						AppData.araeType.addAll(parserObj(area));
					JSONObject firstType = keyMap.optJSONObject("firstType");
					AppData.contentType.clear();
					if (firstType != null) {
						AppData.contentType.addAll(parserObj(firstType));
					}
					JSONObject secondType = keyMap.optJSONObject("secondType");
					AppData.programType.clear();
					if (secondType != null) {
						AppData.programType.putAll(parserArray(secondType, firstType));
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
