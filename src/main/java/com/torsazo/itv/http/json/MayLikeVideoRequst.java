/*
 * Builds the "MayLikeVideo" request with the stored user id and session id, the flag, and an
 * optional ptype.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONObject;

/**
 * 猜你喜欢
 */
public class MayLikeVideoRequst extends JSONRequest {
	private int flag = -1;

	private int programType = -1;

	public MayLikeVideoRequst(int flag, int programType) {
		this.flag = flag;
		this.programType = programType;
	}

	@Override
	public String make() {
		JSONObject object = new JSONObject();
		try {
			object.put("method", "MayLikeVideo");
			object.put("userId", SharedPreferManager
					.getIntUserInfo(C.str.USER_ID_KEY));
			object.put("sessionId", SharedPreferManager
					.getStrUserInfo(C.str.SESSION_ID_KEY));
			
			
			object.put("flag", flag);
			// -1 means there is no program type, so ptype is left out. For example, flag 2 with
			// programType -1 sends only method, userId, sessionId and flag, while flag is always
			// sent, even as -1.
			if(programType!=-1){
				object.put("ptype", programType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
