/*
 * Parses an activity list response into ActivitiesInfo objects. It gives BaseJsonParser an empty
 * starting list and a Gson TypeToken for ArrayList<ActivitiesInfo>.
 */
package com.torsazo.itv.http.json;

import com.google.gson.reflect.TypeToken;
import com.torsazo.itv.data.ActivitiesInfo;

import java.util.ArrayList;

public class AllActivityListParser extends BaseJsonParser<ActivitiesInfo> {

	@Override
	public int parse(String json) {
		return super.parse(json);
	}

	@Override
	public void initT() {
		tList = new ArrayList<ActivitiesInfo>();
	}

	@Override
	public void initType() {
		type = new TypeToken<ArrayList<ActivitiesInfo>>(){};
		
	}
}
