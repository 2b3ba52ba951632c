package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Sticky-header list's adapter (the served StickyListHeaders 2.x is a FrameLayout, not the list
 * these views extend): hands every call to the wrapped adapter and puts the section's header view
 * above the first row of each section.
 */
class AdapterWrapper extends BaseAdapter {

	final StickyListHeadersAdapter mDelegate;
	private final Context mContext;

	AdapterWrapper(final Context context, final StickyListHeadersAdapter delegate) {
		mContext = context;
		mDelegate = delegate;
	}

	/** Whether the row opens a section: the first row, or one whose header id differs from the row above. */
	boolean startsSection(int position) {
		return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(mContext);
		View item = mDelegate.getView(position, wrapper.item, parent);
		wrapper.removeAllViews();
		if (item.getParent() != null) {
			((ViewGroup) item.getParent()).removeView(item);
		}
		if (startsSection(position)) {
			wrapper.addView(mDelegate.getHeaderView(position, null, wrapper));
		}
		wrapper.item = item;
		wrapper.addView(item);
		return wrapper;
	}

	@Override
	public int getCount() {
		return mDelegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDelegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDelegate.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDelegate.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDelegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDelegate.isEnabled(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDelegate.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mDelegate.getItemViewType(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDelegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDelegate.unregisterDataSetObserver(observer);
	}

	/** A row with its section's header above it. */
	static class WrapperView extends LinearLayout {
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}
}
