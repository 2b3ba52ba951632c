/*
 * Renders programs as rows that can be swiped sideways: each row holds a three-page ViewPager
 * whose middle page shows the program and whose side pages reveal an action menu. The program's
 * timestatus is an index into three parallel resource arrays read once in the constructor, and it
 * decides which menu buttons and play controls appear. Swipes are reported through
 * OnItemBodyThrowListener when the context implements its callback interfaces. Clicks go to the
 * context, which must implement View.OnClickListener and reads the program back from view tags.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.ProgramDao;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelProgramAdapter extends IBaseAdapter<Program> {

	ProgramDao dao;

	public ChannelProgramAdapter(Context context, List<Program> objects) {
		super(context, objects);
		// These arrays are indexed by status in getView, so each needs an entry for every
		// timestatus value that occurs.
		colors = context.getResources().obtainTypedArray(
				R.array.programStatusColors);
		icons = context.getResources().obtainTypedArray(
				R.array.programStatusIcons);
		statusText = context.getResources().getStringArray(
				R.array.programStatusTexts);
		dao = new ProgramDao(context);
	}

	private TypedArray colors;
	private TypedArray icons;
	private String[] statusText;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Program program = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tv_list_content, null);
			holder.pager = (ViewPager) convertView
					.findViewById(R.id.item_pager);
			ArrayList<View> views = getViews();
			ViewPagerAdapter adapter = new ViewPagerAdapter(views);
			holder.pager.setAdapter(adapter);

			// All body widgets come from page 1, the middle page built by getViews; the menu
			// buttons below are found in the row view instead.
			holder.goplay = (RelativeLayout) views.get(1).findViewById(
					R.id.go_play_layout);
			holder.bodyLayout = (RelativeLayout) views.get(1).findViewById(
					R.id.body);
			holder.logo = (ImageView) views.get(1).findViewById(
					R.id.channel_logo);
			holder.programName = (TextView) views.get(1).findViewById(
					R.id.program_name);
			holder.programTime = (TextView) views.get(1).findViewById(
					R.id.program_time);
			holder.programStatus = (TextView) views.get(1).findViewById(
					R.id.program_status);
			holder.playBtn = (ImageView) views.get(1).findViewById(R.id.btn_play);
			
			holder.cancelBtn = (ImageView) convertView
					.findViewById(R.id.menu_cancel);
			holder.watchBtn = (ImageView) convertView
					.findViewById(R.id.menu_watched);
			holder.chaseBtn = (ImageView) convertView
					.findViewById(R.id.menu_chase);
			holder.favBtn = (ImageView) convertView
					.findViewById(R.id.menu_add_fav);
			holder.rightBgLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_bg_layout);
			holder.leftBgLayout = (LinearLayout) convertView
					.findViewById(R.id.left_bg_layout);
			convertView.setTag(R.id.tag_holder, holder);
			// These tags let click and swipe handlers reach related views: the pager carries the
			// two menu background layouts, and the cancel button carries its pager.
			holder.pager.setTag(R.id.tag_holder_left, holder.leftBgLayout);
			holder.pager.setTag(R.id.tag_holder_right, holder.rightBgLayout);
			holder.cancelBtn.setTag(R.id.tag_holder_cancel, holder.pager);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
			// Only on reuse, the program now bound to this row is marked collapsed, matching the
			// reset of the pager to the middle page below.
			program.isExpanded = false;
		}

		holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
		holder.watchBtn.setOnClickListener((View.OnClickListener) context);
		holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setTag(R.id.tag_holder_program, program);
		holder.pager.setTag(R.id.tag_holder_program, program);
		// Returns a recycled pager to the body page, so a row swiped open for another program does
		// not stay open.
		holder.pager.setCurrentItem(1, true);
		// The listener stays null when the context lacks the callback interface, and passing null
		// clears any listener left from a previous bind; the left-swipe callback is attached only
		// when a main listener exists.
		OnItemBodyThrowListener listener = null;
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
			listener = new OnItemBodyThrowListener(holder.pager, position,
					(OnItemBodyThrowListener.onItemThrowedListener) getContext());
		}
		if (listener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
			listener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		}
		holder.pager.setOnPageChangeListener(listener);

		holder.programName.setText("" + program.programName);
		holder.programTime.setText("" + program.start);
		// This numeric text is replaced by a status label in both branches below.
		holder.programStatus.setText("" + program.timestatus);

		int status = program.timestatus;
		holder.logo.setImageResource(icons.getResourceId(status, 0));
		holder.pager.setOnTouchListener(new onTouchListener());
		holder.bodyLayout.setBackgroundResource(R.drawable.program_item_bg);
		// tvodStatus不为1且状态为0时禁用滑动菜单
		if (program.tvodStatus == 1 || status != 0) {

			holder.programStatus.setTextColor(getContext().getResources()
					.getColor(colors.getResourceId(status, 0)));
			holder.programStatus.setText(statusText[status]);

			// Only status 2 offers the remind button in place of the favourite button.
			if (status == 2) {
				holder.favBtn.setVisibility(View.GONE);
				holder.chaseBtn.setVisibility(View.VISIBLE);
				ArrayList<Program> alreadyRemindList = AppData.remindList;
				holder.chaseBtn.setTag(R.id.tag_holder_adapter, this);
				// Membership in AppData.remindList picks the icon, and exactly one of the remind
				// and unremind tags holds the program, so the click handler knows which action to
				// take; the adapter is tagged so the handler can refresh the list.
				if (alreadyRemindList != null && alreadyRemindList.size() > 0
						&& alreadyRemindList.contains(program)) {
					holder.chaseBtn
							.setImageResource(R.drawable.menu_chase_cancel);
					holder.chaseBtn.setTag(R.id.tag_holder_remind, null);
					holder.chaseBtn.setTag(R.id.tag_holder_unremind, program);
				} else {
					holder.chaseBtn.setImageResource(R.drawable.menu_chase);
					holder.chaseBtn.setTag(R.id.tag_holder_unremind, null);
					holder.chaseBtn.setTag(R.id.tag_holder_remind, program);
				}
			} else {
				holder.favBtn.setVisibility(View.VISIBLE);
				holder.chaseBtn.setVisibility(View.GONE);
				holder.chaseBtn.setTag(R.id.tag_holder_unremind, null);
				holder.chaseBtn.setTag(R.id.tag_holder_remind, null);
			}

			if (status == 1 && StringUtils.isNotEmpty(program.tysxChannelLiveId)) {
				holder.playBtn.setVisibility(View.VISIBLE);
				holder.goplay.setTag(program);
				holder.goplay.setOnClickListener((View.OnClickListener) context);
				// Swaps the play icon between pressed and normal while touched; returning false
				// lets the click still reach the layout's click listener.
				holder.goplay.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						ImageView play = (ImageView) v.findViewById(R.id.btn_play);
						switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							play.setImageResource(R.drawable.icon_play_pressed);
							break;
						case MotionEvent.ACTION_UP:
							play.setImageResource(R.drawable.icon_play_normal);
							break;
						}
						return false;
					}
				});
				holder.playBtn.setOnClickListener((View.OnClickListener) context);
			} else {
				holder.playBtn.setVisibility(View.GONE);
				// setOnClickListener from an earlier bind made this layout clickable, so it is
				// switched off explicitly.
				holder.goplay.setClickable(false);
			}
		} else {
			holder.programStatus
					.setText(statusText[statusText.length - 1]);
			holder.playBtn.setVisibility(View.GONE);
			holder.goplay.setClickable(false);
			holder.pager.setOnTouchListener(new disTouchListener());
			holder.bodyLayout.setBackgroundResource(R.drawable.program_item_bg_normal);
		}

		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(R.id.tag_holder_program, program);
		holder.logo.setOnClickListener((View.OnClickListener) context);
		holder.logo.setTag(Integer.valueOf(position));
		return convertView;
	}

	/**
	 * Builds three pages with the body at index 1, which getView reads widgets from and pages back
	 * to; the same item0 instance is added at both ends.
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();

		RelativeLayout item0 = (RelativeLayout) inflater.inflate(
				R.layout.include_tv_item0, null);
		RelativeLayout item1 = (RelativeLayout) inflater.inflate(
				R.layout.include_tv_item1, null);
		views.add(item0);
		views.add(item1);
		views.add(item0);
		return views;
	}

	private class ViewHolder {
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		RelativeLayout bodyLayout; // 节目分支整体布局
		ImageView logo; // 频道台标
		TextView programName; // 节目名称
		TextView programTime; // 节目播出时间段
		TextView programStatus; // 节目状态
		TextView label;// 状体变化标签
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		ImageView favBtn;
		RelativeLayout goplay;// 立即播放布局
		ImageView playBtn; // 立即播放按钮
		
		ViewPager pager;// ViewPager滚动
	}

}
