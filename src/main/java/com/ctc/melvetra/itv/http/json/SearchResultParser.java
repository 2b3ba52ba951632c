/*
 * Parses a search response into a list of Program entries, each tagged with the response's search
 * key, and stores the total hit count in totalCount. parse returns 0 on success and -1 on a
 * nonzero or missing errorcode or any exception. For null or empty input it returns jsonErrCode
 * unchanged.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultParser extends JSONParser{
	
	/**
	 * Stays -1 until a response carries vodCount or liveCount; vodCount is used when both are
	 * present.
	 */
	public int totalCount=-1;
	
	public ArrayList<Program> datas;

	public SearchResultParser(){
	}
	
	@Override
	public int parse(String json) {
		
		if(StringUtils.isNotEmpty(json)){
			try {
				jsonErrCode= 0;
				object = new JSONObject(json);
				
				jsonErrCode=object.optInt("errorcode",-1);
				if(jsonErrCode==0){
					if(object.has("vodCount")){
						totalCount=object.optInt("vodCount");
					}else if(object.has("liveCount")){
						totalCount=object.optInt("liveCount");
					}
					
					String tempKey=object.optString("key","");
					
					array=object.getJSONArray("content");
					datas=new ArrayList<Program>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=array.getJSONObject(i).optJSONObject("ProgramVo");
						Program p=parserProgram(obj);
						p.searchKey=tempKey;
						datas.add(p);
					}
					
				}else{
					jsonErrCode=-1;
				}
			} catch (Exception e) {
				jsonErrCode=-1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

	
}
