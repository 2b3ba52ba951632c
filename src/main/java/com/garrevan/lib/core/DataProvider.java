/*
 * Contract for objects that hand out their data as a JSONObject.
 */
package com.garrevan.lib.core;

import org.json.JSONObject;

public interface DataProvider {
    JSONObject getData();
}
