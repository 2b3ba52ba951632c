/*
 * Builds a RecommendApps request body with fixed values: order 1, starting at entry 0 and asking
 * for 30 entries.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONRequest;

import org.json.JSONObject;

public class MyFamilyAppListRequst extends JSONRequest {

	@Override
	public String make() {
		JSONObject holder = new JSONObject();

		try {
			holder.put("method", "RecommendApps");
			holder.put("order", 1);
			holder.put("startNum", 0);
			holder.put("reqCount", 30);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return holder.toString();
	}
}
