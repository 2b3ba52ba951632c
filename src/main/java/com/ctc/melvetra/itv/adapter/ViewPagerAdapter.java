/*
 * Serves a fixed list of ready-made views as pager pages. instantiateItem attaches the view at a
 * position and returns it as the key, and isViewFromObject matches by identity. destroyItem
 * detaches the view, which is needed because a View can have only one parent when it is added
 * again.
 */
package com.ctc.melvetra.itv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter
{
    private ArrayList<View> viewList = null;

    public ViewPagerAdapter(ArrayList<View> viewList)
    {
        this.viewList = viewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(viewList.get(position));
    }

    @Override
    public int getCount()
    {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
