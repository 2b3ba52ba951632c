package com.meldelin.ipcplatform.facade.util;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * JSON 解析
 */
public class TWJsonUtils {
	private static final TWJsonUtils instance = new TWJsonUtils();
	private final Gson gson = new Gson();

	public static TWJsonUtils getInstance() {
		return instance;
	}

	public <T> T fromJson(Reader reader, Class<T> clazz) {
		return gson.fromJson(reader, clazz);
	}
}
