/*
 * Mirrors a ViewPager's scroll state in its selected flag, which is true while dragging or
 * settling. When page 0 is selected, it reports the item's position and the pager to the listener.
 * The constructor applies the idle state at once, so the pager starts unselected.
 */
package com.torsazo.itv.listener;

import android.support.v4.view.ViewPager;

public class OnActivityItemBodyListener implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private int position;
	private OnItemBodyThrowListener.onItemThrowedListener listener;

	public OnActivityItemBodyListener(ViewPager pager, int position,
			OnItemBodyThrowListener.onItemThrowedListener listener) {
		this.pager = pager;
		this.position = position;
		this.listener = listener;
		onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		pager.setSelected(arg0 != ViewPager.SCROLL_STATE_IDLE);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		if (arg0 == 0) {
			if (listener != null)
				listener.onItemThrowed(position, pager);
		}

	}

}
