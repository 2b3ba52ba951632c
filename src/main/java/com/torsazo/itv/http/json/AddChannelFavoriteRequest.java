/*
 * Builds the JSON body for an "AddChannelFav" call. make() reads the stored user id and session id
 * from SharedPreferManager. When a channel id list was given, it copies the ids into a
 * "channelIds" array in list order.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddChannelFavoriteRequest extends JSONRequest {

	private List<Integer> channelIds;
	
	public AddChannelFavoriteRequest(List<Integer> channelIds) {
		this.channelIds = channelIds;
	}
	
	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "AddChannelFav");
			holder.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
			holder.put("sessionId", SharedPreferManager.getStrUserInfo(C.str.SESSION_ID_KEY));
			JSONArray jsonArray=null;
			// A null list leaves the "channelIds" key out entirely, while an empty list sends an
			// empty array.
			if(channelIds!=null){
			    jsonArray=new JSONArray();
				for(int i=0; i<channelIds.size(); i++){
				    jsonArray.put(i, channelIds.get(i));
				}
			}
			if(jsonArray!=null){
			    holder.put("channelIds", jsonArray);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return holder.toString();
	}
}
