/*
 * Orders request parameters by name so they can be signed in a fixed order; compare casts both
 * arguments to NameValuePair, so any other element type throws ClassCastException.
 */
package com.zalvafen.sdk_auth_ui.network;

import java.util.Comparator;

import org.apache.http.NameValuePair;

class ParamNameComparator implements Comparator {
	
    final UserApi owner;

	ParamNameComparator(UserApi owner)
	{
		this.owner = owner;
    }

	 public int compareByName(NameValuePair o1, NameValuePair o2) {
	        // Plain String.compareTo is case-sensitive: "Zip" sorts before "appid".
	        return o1.getName().compareTo(o2.getName());
	 }
	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((NameValuePair) o1, (NameValuePair) o2);
	}
	
}
