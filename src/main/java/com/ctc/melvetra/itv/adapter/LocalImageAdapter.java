/*
 * Builds list rows for local images. Each row is a two-page ViewPager whose page 1 shows the
 * thumbnail, name, EXIF date and file size. Row views are reused through a ViewHolder1 stored
 * under a keyed tag. Several holder views are also tagged on the pager so the page-change listener
 * can reach them. Clicks go to the hosting Context, which must implement View.OnClickListener;
 * swipes go to an OnItemBodyThrowListener only when the Context implements onItemThrowedListener.
 */
package com.ctc.melvetra.itv.adapter;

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

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemThrowedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示本地图片适配器
 */
public class LocalImageAdapter extends IBaseAdapter<LocalImageInfo> {
	
	public LocalImageAdapter(Context context, List<LocalImageInfo> localImageInfos) {
		super(context, localImageInfos);
	}

	/**
	 * Reassigned on every getView call, so it holds the holder of the last row bound, not per-row
	 * state.
	 */
	private ViewHolder1 holder1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LocalImageInfo info = getItem(position);
		String dateStr = null;
		long size = info.getSize();
		if (convertView == null) {
			holder1 = new ViewHolder1();
			convertView = inflater.inflate(LayoutIds.tv_item_local_media_details, null);
			holder1.pager = (ViewPager) convertView.findViewById(ViewIds.tv_item_pager);
			// Each newly inflated row gets its own pair of pages. Every holder field read from
			// views.get(1) belongs to the detail page.
			ArrayList<View> views = getViews();
			holder1.pager.setAdapter(new ViewPagerAdapter(views));
			
			holder1.bodyLayout = (RelativeLayout) views.get(1).findViewById(ViewIds.tv_body);
			holder1.logo = (ImageView) views.get(1).findViewById(ViewIds.tv_channel_logo);
			holder1.iv_spframe_icon = (ImageView) views.get(1).findViewById(ViewIds.tv_iv_spframe_icon);
			holder1.programName = (TextView) views.get(1).findViewById(ViewIds.tv_program_name);
			holder1.tv_localmedia_timeinfo = (TextView) views.get(1).findViewById(ViewIds.tv_tv_localmedia_timeinfo);
			holder1.tv_localmedia_sizeinfo = (TextView) views.get(1).findViewById(ViewIds.tv_tv_localmedia_sizeinfo);
			holder1.programStatus = (TextView) views.get(1).findViewById(ViewIds.tv_program_status);
			holder1.ll_lmitem_pushtv = (LinearLayout) convertView	.findViewById(ViewIds.tv_ll_lmitem_pushtv);

			holder1.rightBgLayout = (RelativeLayout) convertView.findViewById(ViewIds.tv_right_bg_layout);
			holder1.leftBgLayout = (LinearLayout) convertView.findViewById(ViewIds.tv_left_bg_layout);
			holder1.iv_localmedia_expand = (ImageView) convertView.findViewById(ViewIds.tv_iv_localmedia_expand_controll);
			holder1.local_media_item_body = (RelativeLayout) convertView.findViewById(ViewIds.tv_local_media_item_body);
			// Keyed tags let one view carry several objects; the else branch reads the holder back
			// with the same key.
			convertView.setTag(ViewIds.tv_tag_holder, holder1);
			holder1.pager.setTag(ViewIds.tv_tag_holder_left, holder1.leftBgLayout);
			holder1.pager.setTag(ViewIds.tv_tag_holder_right, holder1.rightBgLayout);
			holder1.pager.setTag(ViewIds.tv_btn_expand_up, holder1.programStatus);
			holder1.pager.setTag(ViewIds.tv_btn_expand_bottom, holder1.iv_localmedia_expand);
			
		} else {
			holder1 = (ViewHolder1) convertView.getTag(ViewIds.tv_tag_holder);
		}
		holder1.iv_spframe_icon.setVisibility(View.GONE);
		// The cast throws ClassCastException if the Context does not implement
		// View.OnClickListener. The handler finds the item through the info tag set on the next
		// line.
		holder1.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder1.bodyLayout.setTag(ViewIds.tv_tag_holder_localimg, info);
		holder1.ll_lmitem_pushtv.setOnClickListener((View.OnClickListener) context);
		holder1.ll_lmitem_pushtv.setTag(ViewIds.tv_tag_holder_lmitem_layout_pushtv, info);
		holder1.pager.setTag(ViewIds.tv_tag_holder_localimg, info);
		// Runs on every bind, so a reused row that was swiped to page 0 shows the detail page
		// again.
		holder1.pager.setCurrentItem(1, true);
		// Staying null when the Context lacks the interface clears any listener left from the
		// row's previous position.
		OnItemBodyThrowListener listener = null;
		if(getContext() instanceof onItemThrowedListener){
			listener = new OnItemBodyThrowListener(holder1.pager,position,(onItemThrowedListener) getContext());
		}
		holder1.pager.setOnPageChangeListener(listener);
		loadImage(holder1.logo, "file://" + info.getPath(), DrawableIds.tv_movie_default);
		holder1.programName.setText(info.getDisplayName());
		
		try {
			// The constructor throws IOException when the file cannot be read, which leads to the
			// unknown-time text in the catch.
			ExifInterface exif = new ExifInterface(info.getPath());
			if(exif!=null){
				dateStr = exif.getAttribute(ExifInterface.TAG_DATETIME);
				if(dateStr==null || dateStr.length() < 16){
					dateStr ="未知时间";
				}else{
					// Turns the EXIF form "YYYY:MM:DD HH:MM:SS" into "YYYY-MM-DD HH:MM"; a shorter
					// value shows the unknown-time text.
					dateStr = dateStr.substring(0, 4)+"-"+dateStr.substring(5, 7)+"-"+dateStr.substring(8, 10)+" "+dateStr.substring(11, 16);
				}
			}else{
				dateStr = "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			dateStr ="未知时间";
		}
		holder1.tv_localmedia_timeinfo.setText(dateStr);
		// Turns the byte count into a human-readable size string for the context's locale.
		holder1.tv_localmedia_sizeinfo.setText(Formatter.formatFileSize(context, size));
		return convertView;
	}
	
	
	
	/**
	 * Builds a fresh pair of pages on each call. The order matters: index 1 is the detail page
	 * that getView reads and selects with setCurrentItem(1).
	 */
	public ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		
		RelativeLayout view0 = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
		RelativeLayout view1 = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_localmedia_item, null);
		
		views.add(view0);
		views.add(view1);
		
		return views;
	}

	/**
	 * Holds the row's views so a recycled row skips its findViewById lookups; it is stored on the
	 * row and read back through the tv_tag_holder key.
	 */
	class ViewHolder1 {
		ImageView logo;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		RelativeLayout bodyLayout;
		LinearLayout ll_lmitem_pushtv;
		TextView label;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		ViewPager pager; 
		ImageView iv_localmedia_expand;
		RelativeLayout local_media_item_body;
		
		TextView tv_localmedia_timeinfo;
		TextView tv_localmedia_sizeinfo;
		ImageView iv_spframe_icon;
	}
	
}
