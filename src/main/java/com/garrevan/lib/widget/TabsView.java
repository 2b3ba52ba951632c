package com.garrevan.lib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 分页容器（&lt;tabs&gt;）：子节点 &lt;tab&gt; 叠放，只显示当前一页。
 */
public class TabsView extends BaseView {

	private int current = 0;

	public TabsView(Context context) {
		super(context);
		view = new FrameLayout(context);
		view.setId(viewId);
	}

	@Override
	public void show() {
		super.show();
		FrameLayout frame = (FrameLayout) view;
		if (children == null) {
			return;
		}
		for (BaseView child : children) {
			child.setHasFit(hasFit);
			ViewGroup parent = (ViewGroup) child.view.getParent();
			if (parent != null) {
				parent.removeView(child.view);
			}
			frame.addView(child.view);
			child.show();
		}
		changTab(current);
	}

	/** 切换到第 index 页。 */
	public void changTab(Integer index) {
		current = index;
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).view.setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void close() {
		if (children != null) {
			for (BaseView child : children) {
				child.close();
			}
		}
		super.close();
		((FrameLayout) view).removeAllViews();
	}
}
