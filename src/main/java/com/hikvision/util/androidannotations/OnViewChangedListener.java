/*
 * Callback handed a HasViews source for looking up views by id.
 */
package com.hikvision.util.androidannotations;

public interface OnViewChangedListener {

	void onViewChanged(HasViews hasViews);

}
