/*
 * Pages through a fixed list of views in a ViewPager and, as its page-change listener, swaps an
 * indicator image to match the selected page. The constructor copies the given page list, so later
 * changes to the caller's list do not change the pages. instantiateItem adds the stored view to
 * the container and returns that view as the page key, which isViewFromObject matches by identity.
 */
package com.melvetra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvetra.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartLampAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final String tag = "LampAdapter ";

    private Context context;

    private List<View> pages;

    private ImageView indicator;

    private List<Integer> indicatorIcons;


    /**
     * A null pageList gives zero pages; indicatorIcons and indicator are used only in
     * onPageSelected, which runs when this adapter is registered as the pager's listener.
     */
    public SmartLampAdapter(Context context, List<View> pageList ,List<Integer> indicatorIcons , ImageView indicator) {

        this.context = context;

        pages = new ArrayList<>();
        if (pageList != null){
            pages.addAll(pageList);
        }

        this.indicatorIcons = indicatorIcons;
        this.indicator = indicator;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.info("dawn" , tag + " destroy item position = " + position);
        // Removes the stored view for this position, which is the same instance instantiateItem
        // returned as the key.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.info("dawn" , tag + " instantiate item position = " + position);
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.info("dawn" , tag + "current select pager position = " + position);
        // Icons repeat by modulo, so with 3 icons page 4 shows icon 1; an empty icon list leaves
        // the indicator unchanged.
        if (indicatorIcons.size() > 0){
            indicator.setImageResource(indicatorIcons.get(position % indicatorIcons.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
