package com.ctc.itv.melvetra.common;

import android.view.View;

/** Told when a SlideView row moves: SlideView.SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL or SLIDE_STATUS_ON (slid open, its delete shown). */
public interface OnSlideListener {
	void onSlide(View view, int status);
}
