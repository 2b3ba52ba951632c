/*
 * Builds a ProgramDetail request by program id, with paging values for the topic list and the
 * stored user id.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求节目详情
 */
public class ProgramDetailRequest extends JSONRequest {
	private int programId, flag;
	private boolean needTopic = false;
	private int topicStart;
	private int count;

	public ProgramDetailRequest(int programId, int flag, boolean needTopic, int topicStart, int count) {
		this.programId = programId;
		this.flag = flag;
		this.needTopic = needTopic;
		this.topicStart = topicStart;
		this.count = count;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "ProgramDetail");
			job.put("programId", programId);
			job.put("flag", flag);
			job.put("needTopic", needTopic);
			// needSub is always sent as false. topicStart and count go out under the paging names
			// startNum and pageCount, so topicStart 0 and count 20 send startNum 0 and pageCount
			// 20.
			job.put("needSub", false);
			job.put("startNum", topicStart);
			job.put("pageCount", count);
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
