/*
 * Builds the channel list for a sticky-header list view. Each Channel becomes a content row that
 * shows its current Program, and getHeaderView with getHeaderId build the section headers from the
 * channel's category. Rows are reused through a ViewHolder1 stored under the tag_holder key: its
 * views are looked up once, and data, tags and listeners are bound again on every getView call.
 * The menuType given at construction sets the favourite button's image and a delete marker. Clicks
 * go to the Context as a View.OnClickListener, and swipes go through an OnItemBodyThrowListener
 * when the Context implements its callbacks.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Channel;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.http.opensource.StickyListHeadersAdapter;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TvAdapter extends IBaseAdapter<Channel> implements StickyListHeadersAdapter {

	private final int TYPE_CONTENT = 0;
	private final int TYPE_LABEL = 1;
	/**
	 * The number of view types reported to the list; getItemViewType returns one of the two values
	 * above.
	 */
	private final int VIEW_TYPE = 2;
	private MenuType menuType;
	
	public TvAdapter(Context context, List<Channel> objects, MenuType menuType) {
		super(context, objects);
		this.menuType = menuType;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	
	@Override
	public int getItemViewType(int position) {
		Channel c = getItem(position);
		if (c.isLabel) {
			return TYPE_LABEL;
		} else {
			return TYPE_CONTENT;
		}
	}
	
	/**
	 * Builds the pager's entries with the content page at index 1. getView reads its views from
	 * that index and shows it first.
	 */
	private ArrayList<View> getViews(){
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout item0 = (RelativeLayout)inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout item1 = (RelativeLayout)inflater.inflate(R.layout.include_tv_item1, null);
		views.add(item0);
		views.add(item1);
		views.add(item0);
		return views;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 数据
		Channel c = getItem(position);
		// Every Channel must carry a channelProgram, because the fields of p are read below
		// without a null check.
		Program p = c.channelProgram;
		
		ViewHolder1 holder = null;
		
		// A new row is inflated only when there is no view to reuse; otherwise the holder is read
		// back from the tag_holder key.
		if (convertView == null) {
			
			holder = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_tv_list_content, null);
			holder.pager = (ViewPager) convertView.findViewById(R.id.item_pager);
			
			ArrayList<View> views = getViews();
			View item1 = views.get(1);
			holder.pager.setAdapter(new ViewPagerAdapter(views));
			
			holder.goPlay = (RelativeLayout) item1.findViewById(R.id.go_play_layout);
			holder.bodyLayout = (RelativeLayout) item1.findViewById(R.id.body);
			holder.logo = (ImageView) item1.findViewById(R.id.channel_logo);
			holder.programName = (TextView) item1.findViewById(R.id.program_name);
			holder.programTime = (TextView) item1.findViewById(R.id.program_time);
			holder.programStatus = (TextView) item1.findViewById(R.id.program_status);
			
			holder.channelName = (TextView) item1.findViewById(R.id.channel_name);
			holder.channelName.setVisibility(View.VISIBLE);
			holder.playBtn = (ImageView) item1.findViewById(R.id.btn_play);
			
			// 三个按钮
			holder.cancelBtn = (ImageView) convertView.findViewById(R.id.menu_cancel);
			holder.watchBtn = (ImageView) convertView.findViewById(R.id.menu_watched);
			holder.chaseBtn = (ImageView) convertView.findViewById(R.id.menu_chase);
			
			holder.favBtn = (ImageView) convertView.findViewById(R.id.menu_add_fav);
			holder.cancelBtn.setTag(R.id.tag_holder_cancel, holder.pager);
			
			// Only fav and fav_delete change the button. Any other MenuType keeps the layout's own
			// image. fav_delete also marks the button with a true tag so the click handler can
			// tell that it deletes.
			switch(menuType){
			case fav:
				holder.favBtn.setImageResource(R.drawable.menu_new_add_fav);
				break;
				
			case fav_delete:
				holder.favBtn.setImageResource(R.drawable.menu_new_del_fav);
				holder.favBtn.setTag(R.id.tag_holder_fav_delete, true);
				break;
			}
			
			convertView.setTag(R.id.tag_holder, holder);
		} else {
			holder = (ViewHolder1) convertView.getTag(R.id.tag_holder);
			// A reused row starts closed: the expanded flag of the program being bound is reset.
			if (p.isExpanded) {
				p.isExpanded = false;
			}
		}
		
		// Play controls are active only when the program has a tysxChannelLiveId. Otherwise the
		// play area (the play button with its word) is hidden and not clickable.
		if(StringUtils.isNotEmpty(p.tysxChannelLiveId)){
			holder.goPlay.setVisibility(View.VISIBLE);
			holder.goPlay.setTag(p);
			holder.playBtn.setTag(p);
			holder.goPlay.setClickable(true);
			holder.playBtn.setOnClickListener((View.OnClickListener) context);
			holder.goPlay.setOnClickListener((View.OnClickListener) context);
			
			// The touch listener only swaps the play icon between its pressed and normal images.
			// It returns false, so the event still reaches the click listener set above.
			holder.goPlay.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imageView = (ImageView) v.findViewById(R.id.btn_play);
				    switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	imageView.setImageResource(R.drawable.icon_play_pressed);
				            break;
				        case MotionEvent.ACTION_UP:
				        	imageView.setImageResource(R.drawable.icon_play_normal);
				        	break;
				        case MotionEvent.ACTION_CANCEL:
				        	imageView.setImageResource(R.drawable.icon_play_normal);
				        	break;
				    }
				    return false;
				}
			});
			
		}else{
			holder.goPlay.setVisibility(View.GONE);
			holder.goPlay.setClickable(false);
		}
		
		holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
		holder.watchBtn.setOnClickListener((View.OnClickListener) context);
		holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setOnClickListener((View.OnClickListener) context);
		
		holder.favBtn.setTag(R.id.tag_holder_program, p);
		holder.favBtn.setTag(R.id.tag_holder_channel, c);
		// The favourite button carries the program, the channel and the pager, so one click
		// handler can act on any of them.
		holder.favBtn.setTag(R.id.tag_holder_cancel, holder.pager);
		
		holder.pager.setTag(R.id.tag_holder_program, p);
		holder.pager.setCurrentItem(1, true);
		
		// These side layouts are looked up and tagged on every bind, not only when the row is
		// created.
		holder.rightBgLayout = (RelativeLayout) convertView.findViewById(R.id.right_bg_layout);
		holder.leftBgLayout = (LinearLayout) convertView.findViewById(R.id.left_bg_layout);
		holder.pager.setTag(R.id.tag_holder_left, holder.leftBgLayout);
		holder.pager.setTag(R.id.tag_holder_right, holder.rightBgLayout);
		OnItemBodyThrowListener l = null;
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
			l = new OnItemBodyThrowListener(holder.pager,
					position, (OnItemBodyThrowListener.onItemThrowedListener) getContext());
		}
		if (l != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
			l.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		}
		holder.pager.setOnPageChangeListener(l);
		
		
		// Adding "" turns a null programName into the text "null" instead of throwing.
		holder.programName.setText(p.programName + "");
		// start and end are joined before the emptiness test, so the time text is blank only when
		// both are empty strings; for example start "20:00" and end "21:00" give "20:00-21:00".
		holder.programTime.setText(StringUtils.isEmpty(p.start + "" + p.end) ? "" : p.start + "" + "-" + p.end);
		holder.programStatus.setText(context.getResources().getString(
				R.string.on_live));

		// A logo URL is loaded only if it is longer than 10 characters. An empty or shorter value
		// shows the default channel logo.
		if(StringUtils.isNotEmpty(c.channelLogoUrl)&&c.channelLogoUrl.length()>10){
			loadImage(holder.logo, c.channelLogoUrl,
					R.drawable.tv_channel_logo_default);
		}else{
			holder.logo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tv_channel_logo_default));
		}
		
		
		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(R.id.tag_holder_channel, c);
		return convertView;
	}
	
	private class ViewHolder1 {
		RelativeLayout bodyLayout;
		RelativeLayout goPlay;
		ImageView logo;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		ImageView favBtn;
		ImageView playBtn;
		ViewPager pager;
		TextView label;
		
		TextView channelName;
		
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		
	}
	
	private class ViewHolder2 {
		TextView label;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		Channel c = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = inflater
					.inflate(R.layout.item_tv_list_label, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(R.id.tag_holder, holder);
		} else {
			holder = (ViewHolder2) convertView.getTag(R.id.tag_holder);
		}

		// The label is set only if the layout has a view with the id label.
		if (holder.label != null) {
			holder.label.setText(c.categoryName);
		}
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Channel c = getItem(position);
		return c.categoryId;
	}
}
