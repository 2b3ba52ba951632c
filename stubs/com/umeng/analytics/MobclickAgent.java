// Stand-in for the Umeng analytics SDK's MobclickAgent: takes the events and page times and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
