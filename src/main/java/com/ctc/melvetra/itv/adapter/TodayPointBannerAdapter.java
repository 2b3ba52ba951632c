/*
 * Supplies pages for a banner pager, one per Program in the given list, each an image that loads
 * the program's recommendPhoto. Pages are inflated in instantiateItem and removed in destroyItem.
 * The returned page view itself is the key object, which isViewFromObject compares by identity.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.ArrayList;

public class TodayPointBannerAdapter extends PagerAdapter
{

    private ImageLoaderHelper imageLoaderHelper;// 图片加载工具

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * The caller's list is stored by reference, so after changing it the pager must be told
     * through notifyDataSetChanged.
     */
    private ArrayList<Program> bannerDatas;

    public TodayPointBannerAdapter(Context mContext, ArrayList<Program> bannerDatas)
    {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bannerDatas = bannerDatas;
        imageLoaderHelper = new ImageLoaderHelper();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return bannerDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Program pData = bannerDatas.get(position);
        View bannerView = inflater.inflate(LayoutIds.tv_item_mh_todaypoint_banner, null);
        ImageView iv_mh_banner_item = (ImageView) bannerView.findViewById(ViewIds.tv_iv_mh_banner_item);
        // The context must implement View.OnClickListener, and the click handler gets the Program
        // from the tv_tag_holder_program tag.
        iv_mh_banner_item.setOnClickListener((OnClickListener) mContext);
        iv_mh_banner_item.setTag(ViewIds.tv_tag_holder_program, pData);
        imageLoaderHelper.loadImage(iv_mh_banner_item, pData.recommendPhoto, DrawableIds.tv_banner_loading);
        container.addView(bannerView);
        return bannerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
