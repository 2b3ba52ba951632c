/*
 * Generic parser that subclasses specialise by supplying a starting list and a Gson type token
 * through initT and initType. The superclass constructor calls both before the subclass's own
 * field initialisers run, so they must not depend on subclass fields. On errorcode 0, a content
 * value that starts as an array of objects is deserialised into tList. Without content, the keys
 * left after removing method, errorcode and msg are deserialised into result.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser<T> extends JSONParser {

	public ArrayList<T> tList;
	public T result;
	protected TypeToken type;

	public BaseJsonParser(){
		initT();
		initType();
	}
	@Override
	public int parse(String jsonString) {
		if (StringUtils.isNotEmpty(jsonString)) {
			try {
				object = new JSONObject(jsonString);
				jsonErrCode = object.optInt("errorcode", -1);
				if (jsonErrCode == 0) {
					if(object.has("content")){
						String data = object.get("content").toString();
						if (StringUtils.isNotEmpty(data)) {
							// Content that is an empty array, a plain object or an array of
							// scalars is left alone, so tList keeps whatever initT set.
							if (data.startsWith("[{")) {
								tList = new Gson().fromJson(data, type.getType());
							}
						}
					} else {
						if (object.has("method")) {
							object.remove("method");
						}
						if (object.has("errorcode")) {
							object.remove("errorcode");
						}
						if (object.has("msg")) {
							object.remove("msg");
						}
						// Iteration follows the map's own order, so with several keys the value
						// that lands in result depends on that order; with one key it is simply
						// that key's value.
						if (type.getRawType() == HashMap.class) {
							// keeps the value of the last key in the map
							HashMap<String, T> resultHashMap = gson.fromJson(object.toString(), type.getType());
							Set<?> keySet = resultHashMap.keySet();
							Iterator<?> iterator = keySet.iterator();
							while (iterator.hasNext()) {
								result = resultHashMap.get(iterator.next());
							}
						} else {
							result = gson.fromJson(object.toString(), type.getType());
						}
					}
				}
			} catch (JSONException e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
	public abstract void initT();
	public abstract void initType();
}
