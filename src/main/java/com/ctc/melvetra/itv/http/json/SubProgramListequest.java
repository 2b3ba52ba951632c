/*
 * Builds the SubPrograms request body for a page of a program's sub-programs. The current user id
 * is read from SharedPreferManager when make() runs.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SubProgramListequest extends JSONRequest{
	
	private int programId;
	private int count;
	private int start;

	/**
	 * Argument order is programId, start, count: start becomes startNum and count becomes
	 * pageCount.
	 */
	public SubProgramListequest(int programId,int start,int count){
		this.programId=programId;
		this.start=start;
		this.count=count;
	}

	@Override
	public String make() {
		JSONObject json=new JSONObject();
		try {
			json.put("method", "SubPrograms");
			json.put("programId", programId);
			json.put("startNum", start);
			json.put("pageCount", count);
			json.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	
}
