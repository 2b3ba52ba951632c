/*
 * Collects request parameters as an ordered list of name-value pairs. put appends through
 * getParams, so a repeated key gives two entries, and after setParams later puts go into the list
 * passed in.
 */
package com.melvetra.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BasicParams {

	private List<NameValuePair> params = null;
	
	public BasicParams(){
		setParams(new ArrayList<NameValuePair>());
	}

	public List<NameValuePair> getParams() {
		return params;
	}
	
	public void put(String key, String value){
		NameValuePair nv = new BasicNameValuePair(key, value);
		getParams().add(nv);
	}
	

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}
	
}
