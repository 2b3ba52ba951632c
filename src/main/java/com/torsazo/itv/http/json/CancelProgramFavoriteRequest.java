/*
 * Builds the JSON body for a "DelFavourite" call from the program id and flag given at
 * construction plus the stored user id and session id. The constructor takes pid before flag, the
 * reverse order of AddProgramFavoriteRequest.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelProgramFavoriteRequest extends JSONRequest {

	private int pid = -1;		
	private int flag = -1;
	
	public CancelProgramFavoriteRequest(int pid, int flag) {
		this.pid = pid;
		this.flag = flag;
	}
	
	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "DelFavourite");
			holder.put("pid", pid);
			holder.put("flag", flag);
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.toString();
	}

}
