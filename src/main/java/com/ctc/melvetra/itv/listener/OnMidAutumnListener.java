/*
 * Callbacks delivering a success flag and MidAutumn data after a check or a prize claim.
 */
package com.ctc.melvetra.itv.listener;

import com.ctc.melvetra.itv.data.MidAutumn;

public interface OnMidAutumnListener {

	/**检查月兔信封*/
	public void eventCheck(boolean result, MidAutumn m);
	
	/**领取礼品*/
	public void eventPrize(boolean result, MidAutumn m);
	
	
}
