/*
 * Parses an activity list response through the base parser, which fills tList with ActivitiesInfo
 * items when content is a JSON array of objects.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AllActivityListParser extends BaseJsonParser<ActivitiesInfo> {

	@Override
	public int parse(String jsonString) {
		return super.parse(jsonString);
	}

	@Override
	public void initT() {
		tList = new ArrayList<ActivitiesInfo>();
	}

	@Override
	public void initType() {
		type = new TypeToken<ArrayList<ActivitiesInfo>>() {
		};
	}

}
