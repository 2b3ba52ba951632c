/*
 * Wraps an ImageButton. show makes it clickable only when clickable is exactly "true", and loads
 * img as its image when img is set.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.widget.ImageButton;

public class ImageButtonView extends BaseView {
	
	private String clickable = "true";
	
	public ImageButtonView(Context context) {
		super(context);
		view = new ImageButton(context);
		view.setId(viewIdCounter);
	}
	
	@Override
	public void show() {
		super.show();
		final ImageButton clickImg = (ImageButton) view;
		if (clickable.equals("true")) {
			clickImg.setClickable(true);
		} else {
			clickImg.setClickable(false);
		}
		
		
		if (img != null) {
			clickImg.setImageDrawable(loadImg(img));
		}
	}
}
