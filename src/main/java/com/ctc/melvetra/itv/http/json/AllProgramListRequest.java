/*
 * Builds the JSON body of an AllProgramList page request from the start offset, page size, program
 * type and stored user id, with flag fixed at 1.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 
 * @ClassName: AllProgramListRequest
 * @Description: 获取点播，直播，录播全量列表数据
 */
public class AllProgramListRequest extends JSONRequest {
	private int programType = -1;
	private int contentType = -1;
	private int start = 0;
	private int count = 0;

	/**
	 * The argument order differs from the field order: contentType comes last, after start and
	 * count.
	 */
	public AllProgramListRequest(int programType, int start, int count,
			int contentType) {
		super();
		this.programType = programType;
		this.start = start;
		this.count = count;
		this.contentType = contentType;
	}

	@Override
	public String make() {
		JSONObject requestJSONObject = new JSONObject();

		try {
			requestJSONObject.put("method", "AllProgramList");
			requestJSONObject.put("startNum", this.start);
			requestJSONObject.put("pageCount", this.count);
			requestJSONObject.put("flag", 1);
			requestJSONObject.put("programType", this.programType);
			requestJSONObject.put("userId",  SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			// -1 means no content type filter, so the key is left out. Any other value, including
			// 0, is sent.
			if (contentType != -1)
				requestJSONObject.put("contentType", this.contentType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestJSONObject.toString();
	}

}
