/*
 * Feeds a ViewPager with one banner page for each Program in the list given to the constructor.
 * instantiateItem builds each page when it is needed: it tags the image with its Program, sends
 * clicks to the Context and loads recommendPhoto with a default image. destroyItem removes the
 * page again.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.ArrayList;

public class MelveTraBannerAdapter extends PagerAdapter {

	/**
	 * This is the caller's list, stored without a copy, so getCount reads the current size of that
	 * same list on every call.
	 */
	private ArrayList<Program> bannerDatas;
	private ImageLoaderHelper imageLoaderHelper;
	private LayoutInflater inflater;
	private Context mContext;
	
	public MelveTraBannerAdapter(
			Context context,
			ArrayList<Program> bannerDatas) {
		mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bannerDatas = bannerDatas;
		imageLoaderHelper = new ImageLoaderHelper();
	}

	@Override
	public int getCount() {
		return bannerDatas.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		Program p = bannerDatas.get(position);
		View v = inflater.inflate(R.layout.item_melvetra_banner, null);
		ImageView iv_melvetra_banner_item = (ImageView) v.findViewById(R.id.iv_melvetra_banner_item);
		// The Context must implement View.OnClickListener, or this cast throws ClassCastException
		// when the page is built; the click handler finds the Program through the tag set on the
		// next line.
		iv_melvetra_banner_item.setOnClickListener((View.OnClickListener) mContext);
		iv_melvetra_banner_item.setTag(R.id.tag_holder_program,p);
		imageLoaderHelper.loadImage(iv_melvetra_banner_item,p.recommendPhoto,R.drawable.today_point_pic_default);
		// The added page view is also returned as the page key, so isViewFromObject compares by
		// identity and destroyItem casts the key back to a View to remove it.
		container.addView(v);
		return v;

	}

}
