package com.smart.router.database;

import android.content.Context;

/**
 * The plug-in store of the home page, as the page that shows the plug-ins opens it.
 */
public class PlugLoader {
	final PlugDbHelper plugDbHelper;

	public PlugLoader(Context context) {
		plugDbHelper = new PlugDbHelper(context);
	}
}
