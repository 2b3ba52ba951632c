/*
 * Keeps a floating category header in step with a list. The header hides while the first row is at
 * the top; otherwise it shows the category name of the top visible Channel or Program.
 */
package com.torsazo.itv.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.itv.adapter.IBaseAdapter;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.Program;

public class ListScrollListener implements AbsListView.OnScrollListener {

	private IBaseAdapter<?> adapter;
	private TextView label;
	private RelativeLayout layout;
	private View showView;

	public ListScrollListener(IBaseAdapter<?> adapter, TextView label,
			RelativeLayout layout) {
		this.adapter = adapter;
		this.label = label;
		this.layout = layout;
		// The layout is shown and hidden when one is given; otherwise the label itself is.
		this.showView = this.layout == null ? this.label : this.layout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem >= 0 && adapter.getCount() >= firstVisibleItem) {
			// Visibility is changed only when it differs, so repeated scroll calls do not reset
			// it.
			if (firstVisibleItem == 0 && showView.getVisibility() == View.VISIBLE)
				showView.setVisibility(View.GONE);
			else if (firstVisibleItem != 0
					&& showView.getVisibility() != View.VISIBLE)
				showView.setVisibility(View.VISIBLE);

			// The bound lets firstVisibleItem equal getCount(); any exception from getItem is
			// caught and the header left unchanged.
			try {
				Object o = adapter.getItem(firstVisibleItem);
				if (o != null) {
					if (o instanceof Channel)
						label.setText(((Channel) o).categoryName);
					else if (o instanceof Program)
						label.setText(((Program) o).categoryName);
					if (layout != null) {
						layout.setTag(firstVisibleItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
