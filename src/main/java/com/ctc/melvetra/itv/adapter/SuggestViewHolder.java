/*
 * Caches the time, picture and content views of one feedback row, so they are found once at
 * inflation.
 */
package com.ctc.melvetra.itv.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SuggestViewHolder
{
    final SuggestAdapter adapter;

    SuggestViewHolder(SuggestAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView time;

    ImageView pic;

    TextView content;

}
