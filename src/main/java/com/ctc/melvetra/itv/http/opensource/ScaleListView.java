package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that stretches when pulled past its first or last row. */
public class ScaleListView extends ScaleAbsViewBase<ListView> {

	private final OnScaleListener defaultOnScaleListener = new OnScaleListener() {
		@Override
		public void onScaleUp() {
			onScaleComplete();
		}

		@Override
		public void onScaleDown() {
			onScaleComplete();
		}
	};

	public ScaleListView(Context context) {
		super(context);
		setOnScaleListener(defaultOnScaleListener);
	}

	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScaleListener(defaultOnScaleListener);
	}

	@Override
	protected ListView createScaleableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}
