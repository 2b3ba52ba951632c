/*
 * Builds the JSON body of an AddChannelFav call from the stored user id and session id, plus the
 * given channel ids as an array in list order.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @ClassName: AddChannelFavoriteRequest
 * @Description: 增加频道收藏
 *
 */
public class AddChannelFavoriteRequest extends JSONRequest {
	private List<Integer> channelIds = null;

	public AddChannelFavoriteRequest(List<Integer> channelIds) {
		super();
		this.channelIds = channelIds;
	}

	@Override
	public String make() {
		JSONObject requestJSONObject = new JSONObject();
		try{
			requestJSONObject.put("method", "AddChannelFav");
			requestJSONObject.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			requestJSONObject.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			// A null list leaves the channelIds key out entirely, while an empty list sends an
			// empty array. For example, ids [3, 7] give "channelIds":[3,7].
			JSONArray jsonChannelIds = null;
			if (channelIds != null) {
				jsonChannelIds = new JSONArray();
				for (int i = 0; i < channelIds.size(); i++) {
					jsonChannelIds.put(i, channelIds.get(i));
				}
			}
			if (jsonChannelIds != null) {
				requestJSONObject.put("channelIds", jsonChannelIds);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return requestJSONObject.toString();
	}

}
