/*
 * Generic Gson-based parser. Subclasses supply the starting list (initT) and the target type
 * (initType), and the constructor calls both so type is set before parse() runs. On errorcode 0, a
 * "content" array of objects is decoded into tList. Without "content", the remaining fields are
 * decoded into result.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser<T> extends JSONParser {

	public T result;
	public ArrayList<T> tList;
	protected TypeToken type ;
	
	public BaseJsonParser(){
		initT();
		initType();
	}
	
	@Override
	public int parse(String json){
		if(StringUtils.isNotEmpty(json)){
			try {
				object = new JSONObject(json);
				jsonErrCode = object.optInt("errorcode", -1);
				if(jsonErrCode == 0){
					if(object.has("content")){
						String content = object.get("content").toString();
						if(StringUtils.isNotEmpty(content)){
							// Content not starting with "[{", such as an object, an empty array or
							// a scalar, is skipped, and tList keeps its earlier value.
							if(content.startsWith("[{")){
								tList = new Gson().fromJson(content, type.getType());
							}
						}
					}else{//没有content项
						if(object.has("method")){
							object.remove("method");
						}
						if(object.has("errorcode")){
							object.remove("errorcode");
						}
						if(object.has("msg")){
							object.remove("msg");
						}
						// For a HashMap type, result ends up as the last value in the map's
						// iteration order.
						if(type.getRawType() == HashMap.class){
							HashMap<String,T> hMap = (HashMap<String,T>) gson.fromJson(object.toString(), type.getType());
							for(String key: hMap.keySet()){
								result = hMap.get(key);
							}
						}else{
							result =  gson.fromJson(object.toString(), type.getType());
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
