/*
 * Builds the JSON body for an "AddFavourite" call from the program id and flag fixed at
 * construction. The stored user id and session id are read from SharedPreferManager each time
 * make() runs, and "remark" is always sent as an empty string.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProgramFavoriteRequest extends JSONRequest {

	private int flag = -1;
	private int pid = -1;		
	
	public AddProgramFavoriteRequest(int flag, int pid) {
		this.flag = flag;
		this.pid = pid;
	}
	
	@Override
	public String make() {
		JSONObject holder = new JSONObject();
		
		try {
			holder.put("method", "AddFavourite");
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			holder.put("pid", pid);
			holder.put("flag", flag);
			holder.put("remark", "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.toString();
	}

}
