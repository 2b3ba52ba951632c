package com.cn21.sdk.android.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 与对象互转。
 */
public final class JsonUtils {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T jsonFrom(String json, TypeToken<T> type) {
		return GSON.fromJson(json, type.getType());
	}
}
