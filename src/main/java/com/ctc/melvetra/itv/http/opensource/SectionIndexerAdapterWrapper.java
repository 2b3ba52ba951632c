/*
 * An adapter wrapper for delegates that also implement SectionIndexer; every section query is
 * passed unchanged to the wrapped adapter.
 */
package com.ctc.melvetra.itv.http.opensource;

import android.content.Context;
import android.widget.SectionIndexer;

class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

	final SectionIndexer mSectionIndexerDelegate;

	SectionIndexerAdapterWrapper(final Context context, final StickyListHeadersAdapter delegate) {
		super(context, delegate);
		// The cast throws ClassCastException unless the delegate implements SectionIndexer, so
		// callers must check that first.
		mSectionIndexerDelegate = (SectionIndexer) delegate;
	}

	@Override
	public int getPositionForSection(final int sectionIndex) {
		return mSectionIndexerDelegate.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(final int position) {
		return mSectionIndexerDelegate.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexerDelegate.getSections();
	}

}
