package com.torsazo.itv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * The today list's rows: an expandable list whose rows open their action bar (the toggle and
 * expandable ids given with the adapter).
 */
public class MelveTraIndexListView extends ActionSlideExpandableListView {

	public MelveTraIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
