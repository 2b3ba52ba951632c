// Stand-in for the NetworkBench (Tingyun) APM agent's NBSGsonInstrumentation: parses with Gson, recording nothing.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
	public static <T> T fromJson(Gson gson, String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public static <T> T fromJson(Gson gson, String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static <T> T fromJson(Gson gson, Reader json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
