// Stand-in for the LeChange open SDK (com.lechange.opensdk), which the app loads from the downloaded lechangeSDK.dex (no registry serves it).
package com.lechange.opensdk.api.client;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * A request to the LeChange open platform: a method name and a public "data" object whose public
 * fields are the parameters (the body is them as JSON).
 */
public abstract class BaseRequest {

    /** The platform method, e.g. "deviceList". */
    public abstract String getMethod();

    /** The request's data object (each bean's public field "data"). */
    protected abstract Object requestData();

    public String getBody() {
        try {
            JSONObject params = toJson(requestData());
            return new JSONObject().put("method", getMethod()).put("params", params).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    static JSONObject toJson(Object o) throws Exception {
        JSONObject json = new JSONObject();
        if (o == null) return json;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object v = f.get(o);
            if (v instanceof List) {
                JSONArray a = new JSONArray();
                for (Object e : (List<?>) v) {
                    a.put(e == null || e instanceof String || e instanceof Number || e instanceof Boolean ? e : toJson(e));
                }
                json.put(f.getName(), a);
            } else {
                json.put(f.getName(), v == null ? JSONObject.NULL : v);
            }
        }
        return json;
    }
}
