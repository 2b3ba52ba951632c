/*
 * Builds a program list with two row types: a label row for each Program whose sectionName is set,
 * and a swipeable program row for the rest. Label rows are inflated fresh on every call. Program
 * rows inflate a two-page ViewPager once, cache its child views in ViewHolder1 under tag_holder,
 * and rebind the Program each time. A flag of 1 shows a video with its online time and stagers. A
 * flag of 0 shows a channel program whose status text and color are picked from resource arrays by
 * timestatus. All clicks go to the Context cast to View.OnClickListener, and the Program is
 * attached as a tag; swipes go to the throw listeners when the Context implements them.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.torsazo.itv.widget.Lunar;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends IBaseAdapter<Program> {
	
	/**
	 * Must equal the number of distinct values getItemViewType returns (0 and 1), so that ListView
	 * recycles label rows only as label rows and program rows only as program rows.
	 */
	private final int VIEW_TYPE = 2;
	private MenuType menuType;
	/**
	 * colors and statusText are parallel arrays indexed by program.timestatus; the last statusText
	 * entry is also used for the non-TVOD, timestatus 0 case below.
	 */
	private TypedArray colors;
	private String[] statusText;
	public MovieAdapter(Context context, List<Program> channels, MenuType menuType) {
		super(context, channels);
		this.menuType = menuType;
		colors = context.getResources().obtainTypedArray(R.array.programStatusColors);
		statusText = context.getResources().getStringArray(R.array.programStatusTexts);
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}
	
	@Override
	public int getItemViewType(int position) {
		Program program = getItem(position);
		
		// 0 marks a program row and 1 marks a section label row.
		return TextUtils.isEmpty(program.sectionName)? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Program  program = getItem(position);
		// Label rows ignore the recycled view and inflate a new one each time; the label's tag is
		// the Program, for the click handler.
		if(!TextUtils.isEmpty(program.sectionName)){
			view = inflater.inflate(R.layout.item_todaypoint_list_label, parent, false);
			TextView lable = (TextView) view.findViewById(R.id.label);
			lable.setText(program.sectionName);
            lable.setOnClickListener((View.OnClickListener) context);
            lable.setTag(program);
		}else {
			ViewHolder1 holder;
			// ListView passes back only views of the same type, so a non-null view here is a
			// program row that carries a ViewHolder1 tag.
			if (view == null) {
				holder = new ViewHolder1();
				view = inflater.inflate(R.layout.item_tv_list_content, null);
				
				holder.pager = (ViewPager) view.findViewById(R.id.item_pager);
				ArrayList<View> views = getViews();
				View contentView = views.get(1);
				holder.pager.setAdapter(new ViewPagerAdapter(views));
				
				holder.playLayout = (RelativeLayout) view.findViewById(R.id.layout_local_play);
				holder.play = (ImageView) view.findViewById(R.id.menu_local_play);
				holder.cancelBtn = (ImageView) view.findViewById(R.id.menu_cancel);
				holder.watchBtn = (ImageView) view.findViewById(R.id.menu_watched);
				holder.chaseBtn = (ImageView) view.findViewById(R.id.menu_chase);
				holder.favBtn = (ImageView) view.findViewById(R.id.menu_add_fav);
				
				
				holder.frame = (ImageView) contentView.findViewById(R.id.logo_frame);
				holder.bodyLayout = (RelativeLayout) contentView.findViewById(R.id.body);
				holder.logo = (ImageView) contentView.findViewById(R.id.channel_logo);
				holder.programName = (TextView) contentView.findViewById(R.id.program_name);
				holder.programTime = (TextView) contentView.findViewById(R.id.program_time);
				holder.programStatus = (TextView) contentView.findViewById(R.id.program_status);
				holder.goPlay = (RelativeLayout)contentView.findViewById(R.id.go_play_layout);
				holder.iv_expand = (ImageView) contentView.findViewById(R.id.iv_expand);
				holder.iv_yuememovie_expand_icon = (ImageView)view.findViewById(R.id.iv_yuememovie_expand_icon);
				contentView.findViewById(R.id.logo_frame).setVisibility(View.VISIBLE);
				holder.rightBgLayout = (RelativeLayout)view.findViewById(R.id.right_bg_layout);
				holder.leftBgLayout = (LinearLayout)view.findViewById(R.id.left_bg_layout);
				holder.ll_melvetra_movie_pushtv = (LinearLayout)view.findViewById(R.id.ll_melvetra_movie_pushtv);
				holder.ll_melvetra_movie_delete = (LinearLayout)view.findViewById(R.id.ll_melvetra_movie_delete);
				holder.tv_yuememovie_expandoper = (TextView)view.findViewById(R.id.tv_yuememovie_expandoper);
				holder.pager.setTag(R.id.tag_holder_left, holder.leftBgLayout);
				holder.pager.setTag(R.id.tag_holder_right, holder.rightBgLayout);
				holder.cancelBtn.setTag(R.id.tag_holder_cancel, holder.pager);
				holder.favBtn.setTag(R.id.tag_holder_cancel, holder.pager);
				holder.chaseBtn.setTag(R.id.tag_holder_cancel, holder.pager);
				// Only backup_play changes the layout, by making the local play layout visible;
				// every other type keeps the layout's defaults.
				switch (menuType) {
				case backup_play:
					holder.playLayout.setVisibility(View.VISIBLE);
				default:
					break;
				}
				view.setTag(R.id.tag_holder, holder);
			} else {
				holder = (ViewHolder1) view.getTag(R.id.tag_holder);
				// When a row is reused, the expanded flag is cleared on the Program now being
				// bound; the state is kept on the Program, not on the view.
				if (program.isExpanded){
					program.isExpanded = false;
				}
			}
			
			
			// goPlay is hidden for every program row, but it still gets its tag and listener.
			holder.goPlay.setVisibility(View.GONE);
			holder.goPlay.setTag(program);
			holder.goPlay.setOnClickListener((View.OnClickListener) context);
			
			holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
			holder.watchBtn.setOnClickListener((View.OnClickListener) context);
            holder.chaseBtn.setOnClickListener((View.OnClickListener) context);


			
			// fav_delete shows a delete icon and label and marks favBtn with tag_holder_fav_delete
			// so the click handler can tell delete from add; fav shows the favourite icon and
			// label; any other type keeps the current look.
			if (menuType == MenuType.fav_delete){
				holder.favBtn.setBackgroundResource(R.drawable.melvetra_delete_icon);
				holder.tv_yuememovie_expandoper.setText("删除");
				holder.favBtn.setTag(R.id.tag_holder_fav_delete, true);
			}else if (menuType == MenuType.fav){
				holder.favBtn.setBackgroundResource(R.drawable.melvetra_todaypoint_fav);
				holder.tv_yuememovie_expandoper.setText("收藏");
			}
			holder.favBtn.setOnClickListener((View.OnClickListener) context);
			holder.favBtn.setTag(R.id.tag_holder_program, program);

			holder.pager.setTag(R.id.tag_holder_program, program);
			// Besides the Program, the pager carries the body layout, so code that only receives
			// the pager can reach the card body.
			holder.pager.setTag(R.id.tag_holder_body,holder.bodyLayout);
			// Page 1 is the content card; resetting it on each bind undoes a swipe left on a
			// recycled row.
			holder.pager.setCurrentItem(1, true);
			holder.ll_melvetra_movie_pushtv.setTag(R.id.tag_holder_program, program);
			holder.ll_melvetra_movie_pushtv.setOnClickListener((View.OnClickListener) context);
			OnItemBodyThrowListener throwListener = null;
			if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
				throwListener = new OnItemBodyThrowListener(holder.pager, position, (OnItemBodyThrowListener.onItemThrowedListener) getContext());
			}
			if (throwListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
				throwListener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
			}
			// A null listener here clears the listener from the row's previous position.
			holder.pager.setOnPageChangeListener(throwListener);
			
			holder.programName.setText(program.programName+"");
			// Sets the review color as the default; the flag 0 branch may replace it with a color
			// chosen by timestatus.
			holder.programStatus.setTextColor(context.getResources().getColor(R.color.programstatus_review));
			if (program.flag == 1){
				holder.frame.setVisibility(View.VISIBLE);
				String time = program.onlineTime;
				// The release time keeps only its first four characters; without an onlineTime the
				// time text is cleared, and the stagers are not appended either.
				if (time !=null && time.length() > 4){
					time = time.substring(0, 4);
				}
				if (StringUtils.isNotEmpty(program.onlineTime)){
					holder.programTime.setText(context.getResources().getString(R.string.movie_detail_time).replace("{onlineTime}", time));
				} else {
					holder.programTime.setText("");
				}
				if (StringUtils.isNotEmpty(program.stagers)){
					String stager = context.getResources().getString(R.string.movie_detail_stagers).replace("{stagers}", ""+program.stagers);
					String content = holder.programTime.getText().toString();
					if (StringUtils.isNotEmpty(content)){
						content += "/";
						holder.programTime.setText(content+stager);
					}
				}
				holder.programStatus.setText(context.getResources().getString(R.string.video_status));				
				holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);				
				if(StringUtils.isNotEmpty(program.squarePhoto)){
					loadImage(holder.logo,program.squarePhoto,R.drawable.movie_default);
				}else {
					holder.logo.setImageResource(R.drawable.movie_default);		
				}
			} else if (program.flag == 0){	
				holder.frame.setVisibility(View.GONE);
				holder.pager.setOnTouchListener(new onTouchListener());
				holder.bodyLayout.setBackgroundResource(R.drawable.program_item_bg);		
				// Example: tvodStatus 0 with timestatus 0 shows the last statusText entry on the
				// normal background in the review color. Otherwise timestatus picks both text and
				// color, so timestatus 2 gives statusText[2], colors[2] and the normal background,
				// while other values keep program_item_bg. timestatus must be a valid index into
				// both arrays.
				if (program.tvodStatus != 1 && program.timestatus == 0){
					holder.programStatus.setText(statusText[statusText.length -1]);
					holder.bodyLayout.setBackgroundResource(R.drawable.program_item_bg_normal);
				}else {
					holder.programStatus.setTextColor(getContext().getResources().getColor(colors.getResourceId(program.timestatus, 0)));
					holder.programStatus.setText(statusText[program.timestatus]);
					if (program.timestatus == 2){
						holder.bodyLayout.setBackgroundResource(R.drawable.program_item_bg_normal);							
					}
				}
				String date = "";
				// A weekday prefix is built from the first ten characters of startTime; a null or
				// shorter startTime gives no prefix.
				if (program.startTime != null && program.startTime.length() >= 10){
					date = Lunar.getWeekDay(program.startTime.substring(0,10), 0) + "  ";
				}
				holder.programTime.setText(date + ((StringUtils.isEmpty(program.start+""+program.end))?"" : program.start+"-"+program.end));				
				holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if(StringUtils.isNotEmpty(program.channelLogoUrl)){
					loadImage(holder.logo,program.channelLogoUrl,R.drawable.tv_channel_logo_default);
				}else {
					holder.logo.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tv_channel_logo_default));				
					
				}				
			}
			holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
			holder.bodyLayout.setTag(R.id.tag_holder_program, program);			
		}
			
		return view;
	}

	/**
	 * Page 0 is include_tv_item0 and page 1 is the content card, include_tv_item1.
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout layout0 = (RelativeLayout) inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.include_tv_item1, null);
		views.add(layout0);
		views.add(layout1);
		return views;
	}

	/**
	 * Caches a program row's child views so that rebinding a recycled row needs no findViewById
	 * calls.
	 */
	private class ViewHolder1 {
		ImageView logo;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		LinearLayout ll_melvetra_movie_pushtv;
		ViewPager pager;
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		ImageView frame;
		TextView label;
		RelativeLayout bodyLayout;
		RelativeLayout goPlay;
		ImageView iv_expand;
		ImageView iv_yuememovie_expand_icon;
		TextView tv_yuememovie_expandoper;
		LinearLayout ll_melvetra_movie_delete;
		ImageView play;
		RelativeLayout playLayout;
		ImageView favBtn;

	}
}
