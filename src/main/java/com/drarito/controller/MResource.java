package com.drarito.controller;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
