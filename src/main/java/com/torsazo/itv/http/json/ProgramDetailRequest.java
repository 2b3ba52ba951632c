/*
 * Builds a ProgramDetail request body by program id, carrying the flag, whether topics are wanted
 * together with their paging window, and the stored user id.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramDetailRequest extends JSONRequest {
	private int programId;
	private int flag;
	private boolean needTopic = false;
	private int topicStart;
	private int count;

	public ProgramDetailRequest(int programId, int flag, boolean needTopic,int startnum,int pagecount) {
		this.programId = programId;
		this.flag =  flag;
		this.needTopic = needTopic;
		this.topicStart = startnum;
		this.count = pagecount;
	}

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "ProgramDetail");
			holder.put("programId", programId);
			holder.put("flag", flag);
			holder.put("needTopic", needTopic);
			// needSub is always sent as false.
			holder.put("needSub", false);
			// startNum and pageCount are sent as given even when needTopic is false.
			holder.put("startNum", topicStart);
			holder.put("pageCount", count);
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return holder.toString();
	}

}
