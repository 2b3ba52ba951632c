/*
 * Pairs a public and an internal empty-view setter for wrapped views.
 */
package com.torsazo.itv.widget;

import android.view.View;

public interface ViewMethodAccessor {
	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
}
