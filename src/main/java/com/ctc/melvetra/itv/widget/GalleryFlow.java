package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The console's strip of local pictures, one centred and selected at a time. */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
