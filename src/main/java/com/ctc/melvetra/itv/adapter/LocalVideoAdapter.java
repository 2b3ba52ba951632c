/*
 * Binds each local video entry to a list row whose ViewPager holds two pages: a plain page at
 * index 0 and the video details page at index 1. getView builds the row and its pages once and
 * caches the found views in a ViewHolder1 on the row. On every call it rebinds the entry, moves
 * the pager to page 1 and sets a page-change listener for the current position. Body and push
 * clicks go to the hosting context, which reads the entry from view tags.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemLeftThrowedListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemThrowedListener;
import com.ctc.melvetra.itv.widget.Lunar;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends IBaseAdapter<LocalVideoInfo>{
	/**
	 * Thumbnails matched to entries by list index; may be null or shorter than the entry list.
	 */
	private List<Bitmap> thumbs;
	public LocalVideoAdapter(Context context, List<LocalVideoInfo> list,List<Bitmap> thumbs) {
		super(context, list);
		this.thumbs = thumbs;
	}
	/**
	 * Inflates a fresh pair of pages for one row on each call; getView reads the detail views from
	 * index 1, so the order of the two adds matters.
	 */
	private ArrayList<View> getViews() {
	    ArrayList<View> views = new ArrayList<View>();
	   RelativeLayout item0Layout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
	   RelativeLayout item1Layout = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_localmedia_item, null);
	
	    views.add(item0Layout);
	    views.add(item1Layout);
	    return views;
	  }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnItemBodyThrowListener listener = null;
		ViewHolder1 holder;
		final LocalVideoInfo info = getItem(position);
		long size = info.getSize();
		// Only a new row inflates views and wires the pager; a recycled row reuses the holder kept
		// under the tv_tag_holder key.
		if (convertView == null) {
			holder = new ViewHolder1();
			convertView = inflater.inflate(LayoutIds.tv_item_local_media_details, null);
			holder.pager = (ViewPager) convertView.findViewById(ViewIds.tv_item_pager);
			ArrayList<View> views = getViews();
			holder.pager.setAdapter(new ViewPagerAdapter(views));
			// These views live inside page 1 rather than the row layout, so they are looked up
			// through views.get(1).
			holder.bodyLayout = (RelativeLayout) views.get(1).findViewById(ViewIds.tv_body);
			holder.logo = (ImageView) views.get(1).findViewById(ViewIds.tv_channel_logo);
			holder.iv_spframe_icon = (ImageView) views.get(1).findViewById(ViewIds.tv_iv_spframe_icon);
			holder.programName = (TextView) views.get(1).findViewById(ViewIds.tv_program_name);
			holder.tv_localmedia_timeinfo = (TextView) views.get(1).findViewById(ViewIds.tv_tv_localmedia_timeinfo);
			holder.tv_localmedia_sizeinfo = (TextView) views.get(1).findViewById(ViewIds.tv_tv_localmedia_sizeinfo);
			holder.programStatus = (TextView) views.get(1).findViewById(ViewIds.tv_program_status);
            holder.ll_lmitem_pushtv = (LinearLayout) convertView.findViewById(ViewIds.tv_ll_lmitem_pushtv);//推送到TV
            holder.iv_localmedia_expand = (ImageView) convertView.findViewById(ViewIds.tv_iv_localmedia_expand_controll);
           
            holder.rightBgLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.tv_right_bg_layout);
			holder.leftBgLayout = (LinearLayout) convertView
					.findViewById(ViewIds.tv_left_bg_layout);
			convertView.setTag(ViewIds.tv_tag_holder, holder);
			// Stores the background layouts, status text and expand icon on the pager under
			// separate keys, so code holding only the pager can reach them.
			holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
			holder.pager.setTag(ViewIds.tv_tag_holder_right, holder.rightBgLayout);
            holder.pager.setTag(ViewIds.tv_btn_expand_up,holder.programStatus);
            holder.pager.setTag(ViewIds.tv_btn_expand_bottom,holder.iv_localmedia_expand);
            
		} else {
			holder = (ViewHolder1) convertView.getTag(ViewIds.tv_tag_holder);
		}
		holder.iv_spframe_icon.setVisibility(View.VISIBLE);
		// context must implement View.OnClickListener or this cast throws ClassCastException; the
		// entry tag on the body tells the handler which row was clicked.
		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(ViewIds.tv_tag_holder_localvideo, info);
		
        holder.ll_lmitem_pushtv.setOnClickListener((View.OnClickListener) context);//推送到TV
        holder.ll_lmitem_pushtv.setTag(ViewIds.tv_tag_holder_lmitem_layout_pushtv,info);
		
		holder.pager.setTag(ViewIds.tv_tag_holder_localvideo, info);
		// Each bind returns the pager to the details page, so a recycled row left on page 0 shows
		// its content again.
		holder.pager.setCurrentItem(1, true);
		// A new listener is made per bind because it holds this row's position; when the context
		// lacks onItemThrowedListener, null is set, clearing the listener from the row's previous
		// use.
		if (getContext() instanceof onItemThrowedListener) {
			listener = new OnItemBodyThrowListener(holder.pager, position,
					(onItemThrowedListener) getContext());
		}
		if (listener != null && getContext() instanceof onItemLeftThrowedListener) {
			listener.setLeftListener((onItemLeftThrowedListener) getContext());
		}
		holder.pager.setOnPageChangeListener(listener);
		holder.logo.setVisibility(View.VISIBLE);
		// A null or shorter thumbs list leaves the logo empty.
		if(thumbs!=null && position<thumbs.size()){
			holder.logo.setImageBitmap(thumbs.get(position));
		} else {
			holder.logo.setImageBitmap(null);
		}
		holder.programName.setText(info.getDisplayName());
		holder.tv_localmedia_timeinfo.setText(Lunar.getTime(info.getDuration()));
		holder.tv_localmedia_sizeinfo.setText(Formatter.formatFileSize(context, size));
		
		return convertView;
	}

	class ViewHolder1 {
		ViewPager pager;
		RelativeLayout bodyLayout;
		TextView label;
		ImageView logo;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		TextView tv_localmedia_timeinfo;
		TextView tv_localmedia_sizeinfo;
		LinearLayout ll_lmitem_pushtv;
		ImageView iv_localmedia_expand;
		ImageView iv_spframe_icon;
	}

}
