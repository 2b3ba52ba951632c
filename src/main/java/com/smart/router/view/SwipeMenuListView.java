package com.smart.router.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The device list of EquipmentListFragment; its rows (SmartEquipmentListAdapter) slide open
 * their own delete and rename buttons.
 */
public class SwipeMenuListView extends ListView {

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
