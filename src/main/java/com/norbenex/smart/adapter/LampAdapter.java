/*
 * Backs a ViewPager with a fixed list of prebuilt page views, and as its page-change listener
 * swaps an indicator image when a page is selected. instantiateItem adds the listed view to the
 * container and returns that same view as the page key, so isViewFromObject compares by identity;
 * destroyItem removes it again. The page list sets the count, while the indicator list may be
 * shorter.
 */
package com.norbenex.smart.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class LampAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private final String tag = "LampAdapter ";

	private List<View> pages;
	private List<Integer> imageResIds;
	private Context context;

	private ImageView indicatorView;

	public LampAdapter(Context context, List<View> pages, List<Integer> ids,
			ImageView indicatorView) {
		this.context = context;
		this.pages = pages;
		this.imageResIds = ids;
		this.indicatorView = indicatorView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.i("dawn", tag + " destroy item position = " + position);
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.i("dawn", tag + " instantiate item position = " + position);
		container.addView(pages.get(position));

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		Log.i("dawn", tag + "current select pager position = " + position);
		// 指示图片按页码循环取用
		if (imageResIds.size() > 0) {
			// The index wraps: with three ids, page 5 shows imageResIds.get(2). The size check
			// above avoids a modulo by zero when no ids were given.
			indicatorView.setImageResource(imageResIds.get(position
					% imageResIds.size()));
		}
	}

}
