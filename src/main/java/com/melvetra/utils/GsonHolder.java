package com.melvetra.utils;

import com.google.gson.Gson;

/**
 * One Gson for the whole app; it holds no state between calls, so it can be shared.
 */
public class GsonHolder {
	private static final Gson GSON = new Gson();

	public static Gson get() {
		return GSON;
	}

	public static Gson getGson() {
		return GSON;
	}
}
