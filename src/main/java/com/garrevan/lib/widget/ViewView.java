package com.garrevan.lib.widget;

import android.content.Context;
import android.view.View;

/**
 * 面板上的一块图形（&lt;view&gt;）：只有位置、大小、背景与事件。
 */
public class ViewView extends BaseView {

	public ViewView(Context context) {
		super(context);
		view = new View(context);
		view.setId(viewId);
	}
}
