/*
 * Builds a SubPrograms request body for the sub-programs of one program, with paging given by
 * start and count.
 */
package com.torsazo.itv.http.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SubProgramListequest extends JSONRequest {

	private int programId;
	/**
	 * Both -1 defaults are replaced by the constructor.
	 */
	private int start = -1;
	private int count = -1;

	public SubProgramListequest(int programId,int start,int count){
		this.programId  = programId;
		this.start = start;
		this.count = count;
	}
	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "SubPrograms")
					.put("programId", programId)
					.put("startNum", start)
					.put("pageCount", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
