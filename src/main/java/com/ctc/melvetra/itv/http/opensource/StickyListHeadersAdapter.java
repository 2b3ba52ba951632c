package com.ctc.melvetra.itv.http.opensource;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter whose items also supply a header view and a header ID. Positions are grouped under those
 * headers. Implementing SectionIndexer as well lets the adapter be wrapped as a section indexer.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * Get the view to display for the header at the given position.
     *
     * @param position The position of the item within the adapter's data
     * set of the item whose header view we want.
     * @param convertView The old view to reuse, if possible. Note: You should
     * check that this view is non-null and of an appropriate type before using.
     * If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the header at the specified position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get a header ID for the item at the given position.
     * SectionIndexers are supported by simply making your Adapter implement
     * the SectionIndexer interface.
     *
     * @see android.widget.SectionIndexer
     * @param position The position of the item within the adapter's data
     * set whose header ID we want.
     * @return The header ID that the item at the given position belongs to.
     */
    long getHeaderId(int position);

}
