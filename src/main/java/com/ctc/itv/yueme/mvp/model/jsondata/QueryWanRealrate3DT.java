/*
 * Holds a speed result as text.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.google.gson.annotations.SerializedName;

public class QueryWanRealrate3DT extends BaseDT {

	/**
	 * Filled from the JSON key "Result".
	 */
	@SerializedName("Result")
	public String speedResult;
}
