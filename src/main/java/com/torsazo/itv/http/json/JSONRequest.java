/*
 * Base class for request builders; each subclass returns its whole JSON body from make().
 */
package com.torsazo.itv.http.json;

public abstract class JSONRequest {
	public JSONRequest() {

	}

	public abstract String make();
}
