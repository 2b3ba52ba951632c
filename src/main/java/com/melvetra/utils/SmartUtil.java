/*
 * Offers small JSON text helpers. getJSONType classifies a string by its outer brackets. setJson
 * and setList build JSON text by hand, recursing between maps and lists of maps.
 */
package com.melvetra.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartUtil {
	/**
	 * 判定json格式是否正确 
	 * 正确：return:"object"（{json}）或 "array"（[json数组]）
	 * 错误：return:"error"
	 * @param json
	 * @return
	 */
	public static String getJSONType(String json){
		String type;
		// TextUtils.isEmpty treats both null and "" as empty.
		if(TextUtils.isEmpty(json)){
			return "error";
		}
		String  first=json.substring(0, 1);
		char[] firstchars=first.toCharArray();
		String end=json.substring(json.length()-1, json.length());
		char[] endchars=end.toCharArray();
		// Only the first and last characters are compared, so the text between them is not parsed;
		// a single "{" yields "error" because it is both first and last.
		if(firstchars[0]=='{'&&endchars[0]=='}'){
			type="object";
		}else if (firstchars[0]=='['&&endchars[0]==']') {
			type="array";
		}else{
			type= "error";
		}

		return type;
	}
	/**
	 * 生成json
	 * map1里面有map2,map3
	 * 1.判断class是子map还是list
	 * 递归
	 * @param m
	 * @return
	 */
	public static String setJson(Map<?,?> m){
		StringBuffer sb=new StringBuffer();
		if(!m.isEmpty()){
			sb.append("{");
			Iterator mapit = m.entrySet().iterator(); 
			while (mapit.hasNext()) {  
				Map.Entry mapentry = (Map.Entry)mapit.next();
				// Keys are cast to String, so a non-String key throws ClassCastException.
				String k=(String) mapentry.getKey();
				Object v=mapentry.getValue();
				sb.append("\""+k+"\":");
				if(v instanceof Map){//三种格式，map,list，普通字符串
					sb.append(setJson((Map<?,?>)v)+",");
				}else if(v instanceof List){
					sb.append(setList((List<Map<String, Object>>)v)+",");
				}else{
					// Strings are escaped and quoted through JSONObject.quote; other values use
					// their string form, so 5 gives 5 and null gives null.
					sb.append((v instanceof String ? JSONObject.quote((String) v) : v)+",");
				}
			}
			if(sb.length()>1){
				// Each value was followed by a comma, and the last one is cut here, so {a=1,b="x"}
				// becomes {"a":1,"b":"x"}.
				sb=new StringBuffer(sb.substring(0, sb.length()-1));
			}
			sb.append("}");
		}
		// An empty map yields "{}" without touching the buffer.
		return m.isEmpty() ? "{}" : sb.toString();
	}
	/**
	 * Each element goes through setJson, with commas only between elements, so an empty list gives
	 * "[]".
	 */
	public static String setList(List<Map<String, Object>> list){
		StringBuffer sb=new StringBuffer();
		sb.append("[");

		for (int i= 0;i< list.size();i++) {
			Map<String, Object> m=list.get(i);

			if(i==list.size()-1){
				sb.append(setJson(m));
			}else{
				sb.append(setJson(m)+",");
			}
		}
		if(sb.length()>1){
			sb=new StringBuffer(sb.substring(0, sb.length()));
		}
		sb.append("]");
		return sb.toString();
	}
}
