/*
 * Lists local images as swipeable rows. Each row is a two-page ViewPager: page 0 is a spare layout
 * and page 1 shows the image's thumbnail, name, EXIF time and size. The rows carry the
 * LocalImageInfo in keyed tags, and clicks go to the hosting Context, which must implement
 * View.OnClickListener. If that Context also implements onItemThrowedListener, page changes are
 * reported through an OnItemBodyThrowListener built for the row's position.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.LocalImageInfo;
import com.torsazo.itv.listener.OnItemBodyThrowListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends IBaseAdapter<LocalImageInfo>{

	private ViewHolder1 holder1;

	public LocalImageAdapter(Context context, List<LocalImageInfo> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalImageInfo img = getItem(position);
		long size = img.getSize();

		if(convertView == null){
			holder1 = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_local_media_details, null);
			holder1.pager = (ViewPager)convertView.findViewById(R.id.item_pager);

			//设置viewpager
			ArrayList<View> views = getViews();
			// Each new row gets its own two pages. Index 1 is the details page, so the detail
			// views below are looked up in views.get(1) rather than in the row.
			holder1.pager.setAdapter(new ViewPagerAdapter(views));

			//获取item中的控件
			holder1.bodyLayout = (RelativeLayout) views.get(1).findViewById(R.id.body);
			holder1.logo = (ImageView)views.get(1).findViewById(R.id.channel_logo);
			holder1.iv_spframe_icon = (ImageView) views.get(1).findViewById(R.id.iv_spframe_icon);
			holder1.programName = (TextView)views.get(1).findViewById(R.id.program_name);
			holder1.tv_localmedia_timeinfo = (TextView) views.get(1).findViewById(R.id.tv_localmedia_timeinfo);
			holder1.tv_localmedia_sizeinfo = (TextView) views.get(1).findViewById(R.id.tv_localmedia_sizeinfo);
			holder1.programStatus = (TextView)views.get(1).findViewById(R.id.program_status);
			holder1.ll_lmitem_pushtv = (LinearLayout) convertView.findViewById(R.id.ll_lmitem_pushtv);
			holder1.rightBgLayout = (RelativeLayout) convertView.findViewById(R.id.right_bg_layout);
			holder1.leftBgLayout = (LinearLayout)convertView.findViewById(R.id.left_bg_layout);
			holder1.iv_localmedia_expand = (ImageView)convertView.findViewById(R.id.iv_localmedia_expand_controll);
			holder1.local_media_item_body = (RelativeLayout) convertView.findViewById(R.id.local_media_item_body);

			convertView.setTag(R.id.tag_holder, holder1);
			// The side backgrounds, status text and expand icon are attached to the pager under
			// keyed tags, so code that holds only the pager can reach them.
			holder1.pager.setTag(R.id.tag_holder_left, holder1.leftBgLayout);
			holder1.pager.setTag(R.id.tag_holder_right, holder1.rightBgLayout);
			//set expand's child -- status and expand button
			holder1.pager.setTag(R.id.btn_expand_up, holder1.programStatus);
			holder1.pager.setTag(R.id.btn_expand_bottom, holder1.iv_localmedia_expand);
		}else{
			holder1 = (ViewHolder1)convertView.getTag(R.id.tag_holder);
		}

		// Images hide the frame icon, which the same details layout shows for videos.
		holder1.iv_spframe_icon.setVisibility(View.GONE);

		holder1.bodyLayout.setOnClickListener((View.OnClickListener)context);
		holder1.bodyLayout.setTag(R.id.tag_holder_localimg, img);
		holder1.ll_lmitem_pushtv.setOnClickListener((View.OnClickListener)context);
		holder1.ll_lmitem_pushtv.setTag(R.id.tag_holder_lmitem_layout_pushtv, img);
		// The pager also carries the image. Just below, it is moved back to page 1, so a recycled
		// row left on page 0 shows its details again.
		holder1.pager.setTag(R.id.tag_holder_localimg, img);

		//设置默认选择的viewpager
		holder1.pager.setCurrentItem(1, true);

		/**设置页面滑动监听**/
		OnItemBodyThrowListener throwListener = null;

		if(getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener){
			throwListener = new OnItemBodyThrowListener(
					holder1.pager, position, (OnItemBodyThrowListener.onItemThrowedListener)getContext());
		}

		// When the Context lacks the interface, null is set, which also drops the listener left
		// from the row's previous position.
		holder1.pager.setOnPageChangeListener(throwListener);


		loadImage(holder1.logo, "file://" + img.getPath(), R.drawable.movie_default);

		holder1.programName.setText(img.getDisplayName());
		String time = "";
		try {
			ExifInterface ei = new ExifInterface(img.getPath());
			if (ei != null) {
				//得到照片创作时间
				time = ei.getAttribute(ExifInterface.TAG_DATETIME);
				// EXIF DATETIME has the form "YYYY:MM:DD HH:MM:SS". A value shorter than 16
				// characters would make substring(11, 16) throw, so short or missing values show
				// the unknown-time text.
				if (time == null || time.length() < 16) {
					time = "未知时间";
				} else {
					// Characters 0-3, 5-6 and 8-9 form the dashed date and 11-15 the hour and
					// minute, so "YYYY:MM:DD HH:MM:SS" becomes "YYYY-MM-DD HH:MM".
					time = new StringBuilder(time.substring(0, 4)).append("-")
							.append(time.substring(5, 7)).append("-")
							.append(time.substring(8, 10)).append(" ")
							.append(time.substring(11, 16)).toString();
				}
			}
		} catch (IOException e) {
			// A file the EXIF reader cannot open also shows the unknown-time text.
			time = "未知时间";
			e.printStackTrace();
		}
		holder1.tv_localmedia_timeinfo.setText(time);
		holder1.tv_localmedia_sizeinfo.setText(Formatter.formatFileSize(context, size));

		return convertView;
	}

	/**
	 * Returns the pages in order: index 0 is the spare layout and index 1 the details layout that
	 * getView reads from.
	 */
	public ArrayList<View> getViews(){
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout layout0 = (RelativeLayout)inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout layout1 = (RelativeLayout)inflater.inflate(R.layout.include_localmedia_item, null);
		views.add(layout0);
		views.add(layout1);
		return views;
	}

	private class ViewHolder1{
		ViewPager pager;

		RelativeLayout bodyLayout;
		TextView label;
		TextView programTime;
		TextView programName;
		TextView tv_localmedia_timeinfo;
		TextView tv_localmedia_sizeinfo;
		ImageView logo;

		ImageView iv_spframe_icon;
		TextView programStatus;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		ImageView iv_localmedia_expand;

		LinearLayout ll_lmitem_pushtv;
		RelativeLayout local_media_item_body;
	}
}
