/*
 * Builds the JSON body for an "ActivityList" call. The no-argument constructor leaves findNew
 * false.
 */
package com.torsazo.itv.http.json;

import org.json.JSONException;
import org.json.JSONObject;

public class AllActivityListRequest extends JSONRequest {

	private boolean findNew = false;
	public AllActivityListRequest()
	{
		
	}
	public AllActivityListRequest(boolean findNew) {
		this.findNew = findNew;
	}
	
	@Override
	public String make() {
		JSONObject holder = new JSONObject();
		
		try {
			holder.put("method", "ActivityList");
			// "findNew" is sent only when true, so a false value produces the same body as leaving
			// it out.
			if(findNew)
			{
			   holder.put("findNew", findNew);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return holder.toString();
	}

}
