/*
 * Parses the CheckMoney response through BaseJsonParser, with the result starting as "0" and the
 * payload typed as a String-to-String map.
 */
package com.torsazo.itv.http.json;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CheckMoneyParser extends BaseJsonParser<String> {

	@Override
	public int parse(String json) {
		return super.parse(json);
	}

	@Override
	public void initT() {
		result = new String();
		result = "0";
	}

	@Override
	public void initType() {
		type = new TypeToken<HashMap<String, String>>() {
		};

	}

}
