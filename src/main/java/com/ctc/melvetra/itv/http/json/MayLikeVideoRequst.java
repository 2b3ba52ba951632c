/*
 * Builds the MayLikeVideo request body from the stored user and session ids plus the flag and
 * program type passed to the constructor.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public class MayLikeVideoRequst extends JSONRequest {

	private int flag = -1;

	private int programType = -1;

	public MayLikeVideoRequst(int flag, int programType) {
		super();
		this.flag = flag;
		this.programType = programType;
	}

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			job.put("method", "MayLikeVideo");
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			job.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			job.put("flag", flag);
			// -1 means no program type, so ptype is left out; for example, flag 2 with programType
			// -1 sends only method, userId, sessionId and flag.
			if (programType != -1)
				job.put("ptype", programType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job.toString();
	}

}
