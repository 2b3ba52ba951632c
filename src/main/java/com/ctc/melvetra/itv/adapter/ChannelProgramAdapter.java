/*
 * Builds swipeable rows for a channel's programs. Each row holds a two-page ViewPager whose page 1
 * carries the program body, while the cancel, watched, chase, favourite and push controls are
 * looked up in the outer row. getView wires these controls to the hosting Context as click
 * listener and stores the Program and related views as keyed tags for that listener to read. The
 * program's timestatus selects the icon, color and label from arrays loaded once in the
 * constructor, and also decides the touch behaviour and which menu items apply.
 */
package com.ctc.melvetra.itv.adapter;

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

import com.ctc.itv.melvetra.ArrayResources;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.utils.CommonUtils;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelProgramAdapter extends IBaseAdapter<Program> {

	/**
	 * Labels are indexed by timestatus; the last entry is reserved for type-0 programs whose
	 * tvodStatus is not 1.
	 */
	private String[] statusText;
	/**
	 * Icons and colors are indexed by timestatus, so every status value must be a valid index into
	 * both arrays.
	 */
	private TypedArray icons;
	private TypedArray colors;
	ProgramDao dao;

	public ChannelProgramAdapter(Context context, List<Program> datas) {
		super(context, datas);
		colors = context.getResources().obtainTypedArray(ArrayResources.tv_programStatusColors);
		icons = context.getResources().obtainTypedArray(ArrayResources.tv_programStatusIcons);
		statusText = context.getResources().getStringArray(ArrayResources.tv_programStatusTexts);
		dao = new ProgramDao(context);
	}

	/**
	 * Page 0 is the left layout and page 1 the right layout holding the program body; getView
	 * depends on this order through views.get(1).
	 */
	private ArrayList<View> getViews() {
		RelativeLayout left = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
		RelativeLayout right = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item1, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(left);
		views.add(right);
		return views;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Program info = getItem(position);
		// Every call inflates a fresh row and holder and never reuses the incoming view, so each
		// binding below starts from the layout defaults.
		ChannelProgramViewHolder holder = new ChannelProgramViewHolder(this);
		view = inflater.inflate(LayoutIds.tv_item_tv_list_content, null);
		holder.pager = (ViewPager) view.findViewById(ViewIds.tv_item_pager);
		ArrayList<View> views = getViews();
		holder.pager.setAdapter(new ViewPagerAdapter(views));

		holder.goplay = (RelativeLayout) views.get(1).findViewById(ViewIds.tv_go_play_layout);
		holder.bodyLayout = (RelativeLayout) views.get(1).findViewById(ViewIds.tv_body);
		holder.logo = (ImageView) views.get(1).findViewById(ViewIds.tv_channel_logo);
		holder.programName = (TextView) views.get(1).findViewById(ViewIds.tv_program_name);
		holder.programTime = (TextView) views.get(1).findViewById(ViewIds.tv_program_time);
		holder.programStatus = (TextView) views.get(1).findViewById(ViewIds.tv_program_status);
		views.get(1).findViewById(ViewIds.tv_program_divider).setVisibility(View.INVISIBLE);// 去节目左边分隔条
		views.get(1).findViewById(ViewIds.tv_tv_backlook_itemline).setVisibility(View.VISIBLE);// 节目条目之间的分隔条
		views.get(1).findViewById(ViewIds.tv_tv_backlook_topline).setVisibility(View.VISIBLE);
		views.get(1).findViewById(ViewIds.tv_tv_backlook_bottomline).setVisibility(View.VISIBLE);

		holder.ll_menu_chase = (LinearLayout) view.findViewById(ViewIds.tv_ll_menu_chase);
		holder.tv_menu_chase = (TextView) view.findViewById(ViewIds.tv_tv_menu_chase);
		holder.ll_mh_todaypoint_pushtv = (LinearLayout) view.findViewById(ViewIds.tv_ll_mh_todaypoint_pushtv);

		holder.playBtn = (ImageView) views.get(1).findViewById(ViewIds.tv_btn_play);
		holder.cancelBtn = (ImageView) view.findViewById(ViewIds.tv_menu_cancel);
		holder.watchBtn = (ImageView) view.findViewById(ViewIds.tv_menu_watched);
		holder.chaseBtn = (ImageView) view.findViewById(ViewIds.tv_menu_chase);
		holder.favBtn = (ImageView) view.findViewById(ViewIds.tv_menu_add_fav);
		holder.tv_mh_favtext = (TextView) view.findViewById(ViewIds.tv_tv_mh_favtext);
		// 及左右箭头
		holder.rightBgLayout = (RelativeLayout) view.findViewById(ViewIds.tv_right_bg_layout);
		holder.leftBgLayout = (LinearLayout) view.findViewById(ViewIds.tv_left_bg_layout);
		// These tags let the shared click handler reach related views: the pager carries both
		// background layouts and the Program, and the cancel button carries the pager.
		view.setTag(ViewIds.tv_tag_holder, holder);
		holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
		holder.pager.setTag(ViewIds.tv_tag_holder_right, holder.rightBgLayout);

		holder.cancelBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
		// The logo is forced to a 30dp square, converted to pixels by CommonUtils.dip2px.
		ViewGroup.LayoutParams params = holder.logo.getLayoutParams();
		params.height = CommonUtils.dip2px(context, 30.0F);
		params.width = CommonUtils.dip2px(context, 30.0F);
		holder.logo.setLayoutParams(params);

		// 设置推送
		holder.ll_mh_todaypoint_pushtv.setTag(ViewIds.tv_tag_holder_program, info);
		// Each of these casts throws ClassCastException unless the Context implements
		// View.OnClickListener.
		holder.ll_mh_todaypoint_pushtv.setOnClickListener((View.OnClickListener) context);
		holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
		holder.watchBtn.setOnClickListener((View.OnClickListener) context);
		holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
		holder.ll_menu_chase.setOnClickListener((View.OnClickListener) context);

		holder.favBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setTag(ViewIds.tv_tag_holder_program, info);
		holder.pager.setTag(ViewIds.tv_tag_holder_program, info);
		holder.pager.setCurrentItem(1, true);

		// A page-change listener is built only if the Context implements onItemThrowedListener. It
		// gets a left-swipe callback only if the Context also implements
		// onItemLeftThrowedListener; otherwise null is passed and the pager has no page-change
		// listener.
		OnItemBodyThrowListener listener = null;
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener)
			listener = new OnItemBodyThrowListener(holder.pager, position,
					(OnItemBodyThrowListener.onItemThrowedListener) getContext());
		if (listener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener)
			listener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		holder.pager.setOnPageChangeListener(listener);
		holder.programName.setText(info.programName + "");
		holder.programTime.setText(info.start + "");
		// This numeric text is replaced below by a statusText label in both branches.
		holder.programStatus.setText(info.timestatus + "");
		int type = info.timestatus;
		// timestatus indexes the icon array directly, so a status of 1 picks the second icon.
		holder.logo.setImageResource(icons.getResourceId(type, 0));

		holder.pager.setOnTouchListener(new onTouchListener());
		// Type 0 with a tvodStatus other than 1 shows the last label and keeps the default text
		// color. In both that case and type 2, the touch listener is swapped for one returning
		// false, which lets touches pass on to the pager's own handling.
		if (info.tvodStatus != 1 && type == 0) {
			holder.programStatus.setText(statusText[statusText.length - 1]);
			holder.pager.setOnTouchListener(new android.view.View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return false;
				}
			});
		} else {
			holder.programStatus.setTextColor(getContext().getResources().getColor(colors.getResourceId(type, 0)));
			holder.programStatus.setText(statusText[type]);
			// For type 2 the favourite button and its text are hidden and the chase button is
			// shown. Both chase views carry this adapter, and ll_menu_chase also carries its label
			// view, for the click handler to update.
			if (type == 2) {
				holder.pager.setOnTouchListener(new android.view.View.OnTouchListener() {
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return false;
					}
				});

				holder.favBtn.setVisibility(View.GONE);
				holder.tv_mh_favtext.setVisibility(View.GONE);
				holder.chaseBtn.setVisibility(View.VISIBLE);
				holder.chaseBtn.setTag(ViewIds.tv_tag_holder_adapter, this);
				holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_adapter, this);
				holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_tvmenuchase, holder.tv_menu_chase);

				ArrayList<Program> remindList = AppData.remindList;
				// Exactly one of the remind and unremind tags holds the Program and the other is
				// cleared, so the handler can tell which action a click means. A program found in
				// AppData.remindList by ArrayList.contains, which compares with equals, gets the
				// cancel icon and the unremind tag. A null or empty list counts as not reminded.
				if (remindList != null && remindList.size() > 0 && remindList.contains(info)) {
					holder.chaseBtn.setImageResource(DrawableIds.tv_menu_chase_cancel);
					holder.tv_menu_chase.setText("取消预约");
					holder.chaseBtn.setTag(ViewIds.tv_tag_holder_remind, null);
					holder.chaseBtn.setTag(ViewIds.tv_tag_holder_unremind, info);
					holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_remind, null);
					holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_unremind, info);
				} else {
					holder.tv_menu_chase.setText("预约");
					holder.chaseBtn.setImageResource(DrawableIds.tv_menu_chase);
					holder.chaseBtn.setTag(ViewIds.tv_tag_holder_unremind, null);
					holder.chaseBtn.setTag(ViewIds.tv_tag_holder_remind, info);
					holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_unremind, null);
					holder.ll_menu_chase.setTag(ViewIds.tv_tag_holder_remind, info);
				}
			}
			// Play controls are wired only for type 1 with a non-empty tysxChannelLiveId, each
			// tagged with the Program. Any other program reaching this branch leaves goplay
			// unclickable.
			if (type == 1 && StringUtils.isNotEmpty(info.tysxChannelLiveId)) {
				holder.goplay.setTag(info);
				holder.playBtn.setTag(info);
				holder.goplay.setOnClickListener((View.OnClickListener) context);
				holder.playBtn.setOnClickListener((View.OnClickListener) context);
			}
			else
				holder.goplay.setClickable(false);
		}
		// The logo carries the row position as a plain tag, while the body carries the Program
		// under a key.
		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(ViewIds.tv_tag_holder_program, info);
		holder.logo.setOnClickListener((View.OnClickListener) context);
		holder.logo.setTag(position);
		return view;
	}

}
