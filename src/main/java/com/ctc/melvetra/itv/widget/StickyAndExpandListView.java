package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * The home screen's list of live channels or films: rows open their action part by a toggle; the
 * section label rows come from the adapter.
 */
public class StickyAndExpandListView extends ActionSlideExpandableListView {

	public StickyAndExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
