// Stand-in for the ActionSlideExpandableListView of the slide-expandable list library (not served): a list whose rows open a hidden part when their toggle is tapped.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

	/** The row whose expandable part is open, -1 for none. */
	private int openPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the adapter's rows; in each row the view toggleButtonId opens and closes the view
	 * expandableViewId, one row open at a time.
	 */
	public void setAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
		super.setAdapter(new SlideAdapter(adapter, toggleButtonId, expandableViewId));
	}

	public boolean collapse() {
		boolean wasOpen = openPosition != -1;
		openPosition = -1;
		invalidateViews();
		return wasOpen;
	}

	private class SlideAdapter extends android.widget.BaseAdapter implements android.widget.WrapperListAdapter {
		private final ListAdapter wrapped;
		private final int toggleButtonId;
		private final int expandableViewId;

		SlideAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
			this.wrapped = wrapped;
			this.toggleButtonId = toggleButtonId;
			this.expandableViewId = expandableViewId;
			wrapped.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		@Override
		public int getCount() {
			return wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = wrapped.getView(position, convertView, parent);
			View toggle = row.findViewById(toggleButtonId);
			final View expandable = row.findViewById(expandableViewId);
			if (expandable != null) {
				expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
			}
			if (toggle != null && expandable != null) {
				toggle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openPosition = openPosition == position ? -1 : position;
						invalidateViews();
					}
				});
			}
			return row;
		}
	}
}
