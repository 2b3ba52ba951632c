package com.drarito.controller;

import android.content.Context;

import com.ctc.itv.melvetra.R;

/**
 * Looks up the app's resource ids by type and name; without a context (a field set while its
 * activity is built) from the app's R class.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		if (context == null) {
			try {
				return Class.forName(R.class.getName() + "$" + className).getField(name).getInt(null);
			} catch (ReflectiveOperationException e) {
				return 0;
			}
		}
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
