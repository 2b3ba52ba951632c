/*
 * Base for click handlers; subclasses put their reaction to the clicked view in execute.
 */
package com.torsazo.itv.listener;

import android.view.View;

public abstract class OnClickListenerResponse {
	
	public abstract void execute(View v);
	
}
