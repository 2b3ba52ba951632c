/*
 * Splits setting an empty view into a forwardable public call and a direct internal one.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.view.View;

public interface ViewMethodAccessor {
	
	void setEmptyView(View emptyView);
	
	void setEmptyViewInternal(View emptyView);
}
