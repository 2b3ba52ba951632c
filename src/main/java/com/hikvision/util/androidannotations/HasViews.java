/*
 * Declares a view lookup by id whose return type the caller infers.
 */
package com.hikvision.util.androidannotations;

import android.view.View;

public interface HasViews {

	<T extends View> T findViewById(int id);

}
