/*
 * Builds a list of HTTP name-value pairs: put wraps each key and value in a BasicNameValuePair and
 * appends it, keeping insertion order and allowing repeated keys.
 */
package com.smart.router.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BasicParams {
	private List<NameValuePair> params;

	public BasicParams() {
		super();
		// Starts with an empty ArrayList so put works at once; getParams hands out this list
		// itself, not a copy.
		setParams(new ArrayList<NameValuePair>());
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void put(String key, String value) {
		BasicNameValuePair param = new BasicNameValuePair(key, value);
		this.getParams().add(param);
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

}
