/*
 * Caches the child views of one activity row so ActivitiesAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

class ActivitiesViewHolder {
	final ActivitiesAdapter adapter;
	ImageView pic;
	TextView title;
	TextView intro;
	ImageView btnExpand;
	ViewPager pager;

	ActivitiesViewHolder(ActivitiesAdapter adapter) {
		this.adapter = adapter;
	}
}
