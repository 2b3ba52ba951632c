/*
 * Parses search results into a new list in datas, tags each Program with the reply's key, and
 * returns 0 on success or -1 otherwise.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultParser extends JSONParser {
	public ArrayList<Program> datas;
	public int totalCount = -1;
	@Override
	public int parse(String response) {
		if(StringUtils.isNotEmpty(response)){
			try {
				jsonErrCode = 0;
				object = new JSONObject(response);
				if(jsonErrCode == object.optInt("errorcode",-1)){
					// vodCount wins when both counts are present; with neither, totalCount keeps
					// its last value, -1 on a fresh parser.
					if(object.has("vodCount")){
						totalCount = object.optInt("vodCount");
					}else if(object.has("liveCount")){
						totalCount = object.optInt("liveCount");
					}
					String key = object.optString("key", "");
					array = object.getJSONArray("content");
					datas = new ArrayList<Program>();
					JSONObject jp;
					Program program;
					for (int i = 0; i < array.length(); i++) {
						// Entries are read from ProgramVo with a capital P; a missing object
						// passes null to parserProgram.
						jp = array.getJSONObject(i).optJSONObject("ProgramVo");
						program = parserProgram(jp);
						program.searchKey = key;
						datas.add(program);
					}
				}else{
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
