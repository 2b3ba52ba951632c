/*
 * Reports whether getting a live URL succeeded, together with the related Program.
 */
package com.torsazo.itv.listener;

import com.torsazo.itv.data.Program;

public interface OnGetLiveUrlCompleteListener {
	
	void onComplete(boolean success, Program program);
	
}
