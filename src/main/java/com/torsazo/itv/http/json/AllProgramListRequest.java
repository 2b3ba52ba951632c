/*
 * Builds the JSON body for a paged "AllProgramList" call. startNum and pageCount come from start
 * and count, programType comes from the type argument, and "flag" is always 1.
 */
package com.torsazo.itv.http.json;

import org.json.JSONObject;

public class AllProgramListRequest extends JSONRequest {

	private int programType = -1;
	private int contentType = -1;
	private int start = 0;
	private int count = 0;

	public AllProgramListRequest(int type, int start, int count, int contentType) {
		this.programType = type;
		this.start = start;
		this.count = count;
		this.contentType = contentType;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "AllProgramList");
			holder.put("startNum", start);
			holder.put("pageCount", count);
			holder.put("flag", 1);
			holder.put("programType", programType);
			// -1 means no content-type filter, so the key is left out.
			if (contentType != -1) {
				holder.put("contentType", contentType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return holder.toString();
	}

}
