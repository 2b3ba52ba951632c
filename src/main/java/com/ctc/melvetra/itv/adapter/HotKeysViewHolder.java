/*
 * Caches the views of one hot-key row for HotKeysAdapter.
 */
package com.ctc.melvetra.itv.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HotKeysViewHolder {
	RelativeLayout itemBodyLayout;
	TextView name;
	View divider;
}
