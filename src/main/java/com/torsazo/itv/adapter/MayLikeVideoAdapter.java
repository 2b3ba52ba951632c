/*
 * Builds list rows for Program items. Each row is a horizontal ViewPager whose middle page holds
 * the program card, and the row view also holds the menu buttons. getView inflates a row only when
 * no view is recycled, caches its child views in a ViewHolder stored under tag_holder, and rebinds
 * the current Program on every call. A flag of 1 shows a video with its online time and stagers,
 * and a flag of 0 shows a live channel with its start-end time. Every click listener is the
 * Context cast to View.OnClickListener, and the Program or the pager is attached as a tag so that
 * handler can tell which row was used.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MayLikeVideoAdapter extends IBaseAdapter<Program> {
	/**
	 * Fixed at construction; only read when a row is first created, to choose which menu elements
	 * are shown.
	 */
	private MenuType menuType;

	public MayLikeVideoAdapter(Context context, List<Program> channels, MenuType menuType) {
		super(context, channels);
		this.menuType = menuType;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Program  program = getItem(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_maylike_content, null);
			view.setPadding(0, 0, 0, 0);
			holder.pager = (ViewPager) view.findViewById(R.id.item_pager);
			// Page index 1 is the content card, so all card views are looked up on contentView,
			// while the menu buttons are looked up on the row view itself.
			ArrayList<View> views = getViews();
			View contentView = views.get(1);
			holder.pager.setAdapter(new ViewPagerAdapter(views));

			holder.playLayout = (RelativeLayout) view.findViewById(R.id.layout_local_play);
			holder.play = (ImageView) view.findViewById(R.id.menu_local_play);
			holder.cancelBtn = (ImageView) view.findViewById(R.id.menu_cancel);
			holder.watchBtn = (ImageView) view.findViewById(R.id.menu_watched);
			holder.chaseBtn = (ImageView) view.findViewById(R.id.menu_chase);
			holder.favBtn = (ImageView) view.findViewById(R.id.menu_add_fav);
			holder.goPlay = (RelativeLayout) contentView.findViewById(R.id.go_play_layout);
			holder.bodyLayout = (RelativeLayout) contentView.findViewById(R.id.body);
			holder.logo = (ImageView) contentView.findViewById(R.id.channel_logo);
			holder.frame = (ImageView) contentView.findViewById(R.id.logo_frame);
			holder.programName = (TextView) contentView.findViewById(R.id.program_name);
			holder.programTime = (TextView) contentView.findViewById(R.id.program_time);
			holder.programStatus = (TextView) contentView.findViewById(R.id.program_status);
			// Captures the layout's own status colors before any bind, so a live row (flag 0) can
			// restore them after this TextView was recolored for a video row.
			holder.liveStatusColors = holder.programStatus.getTextColors();
			holder.playBtn = (ImageView) contentView.findViewById(R.id.btn_play);
            contentView.findViewById(R.id.logo_frame).setVisibility(View.VISIBLE);
            // These checks see only the first program bound to a new row; the rebind further down
            // applies the same rules for every position, so recycled rows stay correct.
            if (program.flag == 0){
            	holder.frame.setVisibility(View.GONE);
			}
            if (program.flag == 1){
            	holder.goPlay.setVisibility(View.GONE);
			}
			holder.rightBgLayout = (RelativeLayout)view.findViewById(R.id.right_bg_layout);
			holder.leftBgLayout = (LinearLayout)view.findViewById(R.id.left_bg_layout);
			// The background layouts and the pager are stored as tags so that code which only
			// receives the pager or a button can reach the related views.
			holder.pager.setTag(R.id.tag_holder_left, holder.leftBgLayout);
			holder.pager.setTag(R.id.tag_holder_right, holder.rightBgLayout);
			holder.cancelBtn.setTag(R.id.tag_holder_cancel, holder.pager);
			holder.favBtn.setTag(R.id.tag_holder_cancel, holder.pager);
			holder.chaseBtn.setTag(R.id.tag_holder_cancel, holder.pager);
			
			// backup_play shows the local play layout and falls through to the fav case, so both
			// types set the new fav icon; other menu types keep the layout's defaults.
			switch (menuType) {
			case backup_play:
				holder.playLayout.setVisibility(View.VISIBLE);
				// falls through: backup_play also shows the fav icon
			case fav:
				holder.favBtn.setImageResource(R.drawable.menu_new_add_fav);
				break;
			default:
				break;
			}
			view.setTag(R.id.tag_holder, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.id.tag_holder);
		}	
		// Only the last row gets the bottom background; every other row gets the middle one, and
		// this is reapplied on each bind because positions change when a row is reused.
		if (position == getCount() - 1) {
			holder.bodyLayout.setBackgroundResource(R.drawable.channel_item_bg_down);
		} else {
			holder.bodyLayout.setBackgroundResource(R.drawable.channel_item_bg_middle);
		}	
		
		holder.playBtn.setTag(program);
		// The cast requires the Context to implement View.OnClickListener; otherwise every bind
		// throws ClassCastException.
		holder.playBtn.setOnClickListener((View.OnClickListener) context);
		
		holder.frame.setVisibility(program.flag == 0 ? View.GONE : View.VISIBLE);
		holder.goPlay.setVisibility(program.flag == 1 ? View.GONE : View.VISIBLE);
		holder.goPlay.setTag(program);
		holder.goPlay.setOnClickListener((View.OnClickListener) context);
		
		holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
		holder.watchBtn.setOnClickListener((View.OnClickListener) context);
        holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setTag(R.id.tag_holder_program, program);
		 
		holder.pager.setTag(R.id.tag_holder_program, program);
		// Returns the pager to page 1, the content card, on every bind, so a row that was swiped
		// to a side page shows its card again when reused.
		holder.pager.setCurrentItem(1, true);
		
		// throwListener stays null when the Context lacks the interface, and setting null clears
		// the listener left by the row's previous position, so swipes are never reported for a
		// stale position.
		OnItemBodyThrowListener throwListener = null;
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
			throwListener = new OnItemBodyThrowListener(holder.pager, position, (OnItemBodyThrowListener.onItemThrowedListener) getContext());
		}
		if (throwListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
			throwListener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		}
		holder.pager.setOnPageChangeListener(throwListener);

		holder.programName.setText(program.programName+"");
		if (program.flag == 1){
			String time = program.onlineTime;
			// The release time is cut to its first four characters; for example, a ten-character
			// onlineTime shows only characters 0 to 3.
			if (time !=null && time.length() > 4){
				time = time.substring(0, 4);
			}
			holder.programTime.setText("");
			if (StringUtils.isNotEmpty(program.onlineTime)){
				holder.programTime.setText(context.getResources().getString(R.string.movie_detail_time).replace("{onlineTime}", time));
			}
			// The stagers text is appended after a "/" only when the time text is already
			// non-empty, so with no onlineTime the time line stays blank.
			if (StringUtils.isNotEmpty(program.stagers)){
				String stager = context.getResources().getString(R.string.movie_detail_stagers).replace("{stagers}", ""+program.stagers);
				String content = holder.programTime.getText().toString();
				if (StringUtils.isNotEmpty(content)){
					content += "/";
					holder.programTime.setText(content+stager);
				}
			}
			holder.programStatus.setTextColor(context.getResources().getColor(R.color.programstatus_review));
			holder.programStatus.setText(context.getResources().getString(R.string.video_status));
			holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
			if(StringUtils.isNotEmpty(program.squarePhoto)){
				loadImage(holder.logo,program.squarePhoto,R.drawable.movie_default);
			}else {
				holder.logo.setImageResource(R.drawable.movie_default);
			}
			
		} else if (program.flag == 0){
			// A live row shows "start-end" unless start and end concatenate to an empty string, in
			// which case it shows nothing.
			holder.programTime.setText((StringUtils.isEmpty(program.start+""+program.end))?"" : program.start+"-"+program.end);
			holder.programStatus.setTextColor(holder.liveStatusColors);
			holder.programStatus.setText(context.getResources().getString(R.string.on_live));
			holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if(StringUtils.isNotEmpty(program.channelLogoUrl)){
				loadImage(holder.logo,program.channelLogoUrl,R.drawable.tv_channel_logo_default);
			}else {
				holder.logo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tv_channel_logo_default));
			}
			
		}
		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(R.id.tag_holder_program, program);
		return view;
	}

	/**
	 * Builds the pager pages: position 1 is the content card layout, and positions 0 and 2 both
	 * refer to the same include_tv_item0 view.
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout layout0 = (RelativeLayout) inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.include_tv_item3, null);
		views.add(layout0);
		views.add(layout1);
		views.add(layout0);
		return views;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no findViewById calls.
	 */
	private class ViewHolder {
		ImageView logo;
		TextView programName;
		TextView programTime;
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		RelativeLayout bodyLayout;
		RelativeLayout goPlay;
		ImageView playBtn;
		ImageView favBtn;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		ViewPager pager;
		TextView label;
		ImageView frame;
		ImageView play;
		RelativeLayout playLayout;
		TextView programStatus;
		ColorStateList liveStatusColors;
	}

}
