/*
 * Binds each recommended program to a list row whose ViewPager holds a plain page at index 0 and a
 * program page at index 1, beside menu buttons shaped by the adapter's fixed MenuType. getView
 * creates the row and caches its views in a ViewHolder only when no recycled view is given. On
 * every call it then rebinds tags, click listeners, page position and a page-change listener for
 * the current position. Program flag picks the content: flag 1 shows online time, stagers and a
 * poster, flag 0 a start-end time and channel logo. Clicks go to the hosting context, which reads
 * the program from view tags.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.ColorIds;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemLeftThrowedListener;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener.onItemThrowedListener;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MayLikeVideoAdapter extends IBaseAdapter<Program> {
	/**
	 * Fixed per adapter; it changes the menu buttons only when a row is first created.
	 */
	private MenuType menuType;

	public MayLikeVideoAdapter(Context context, List<Program> list,
			MenuType menuType) {
		super(context, list);
		this.menuType = menuType;
	}

	/**
	 * Inflates a new pair of pages per row; index 1 is the program page that getView searches for
	 * its views.
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout item0Layout = (RelativeLayout) inflater.inflate(
				LayoutIds.tv_include_tv_item0, null);
		RelativeLayout item1Layout = (RelativeLayout) inflater.inflate(
				LayoutIds.tv_include_tv_item1, null);

		views.add(item0Layout);
		views.add(item1Layout);
		return views;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final Program program = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(LayoutIds.tv_item_tv_list_content, null);
			convertView.setPadding(0, 0, 0, 0);

			holder.pager = (ViewPager) convertView
					.findViewById(ViewIds.tv_item_pager);
			ArrayList<View> views = getViews();
			final View pageView = views.get(1);
			holder.pager.setAdapter(new ViewPagerAdapter(views));
			holder.playLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.tv_layout_local_play);
			holder.play = (ImageView) convertView
					.findViewById(ViewIds.tv_menu_local_play);
			holder.cancelBtn = (ImageView) convertView
					.findViewById(ViewIds.tv_menu_cancel);
			holder.watchBtn = (ImageView) convertView
					.findViewById(ViewIds.tv_menu_watched);
			holder.chaseBtn = (ImageView) convertView
					.findViewById(ViewIds.tv_menu_chase);
			holder.favBtn = (ImageView) convertView
					.findViewById(ViewIds.tv_menu_add_fav);

			holder.goPlay = (RelativeLayout) pageView
					.findViewById(ViewIds.tv_go_play_layout);
			holder.bodyLayout = (RelativeLayout) pageView
					.findViewById(ViewIds.tv_body);
			holder.logo = (ImageView) pageView
					.findViewById(ViewIds.tv_channel_logo);
			holder.frame = (ImageView) pageView
					.findViewById(ViewIds.tv_logo_frame);
			holder.programName = (TextView) pageView
					.findViewById(ViewIds.tv_program_name);
			holder.programTime = (TextView) pageView
					.findViewById(ViewIds.tv_program_time);
			holder.programStatus = (TextView) pageView
					.findViewById(ViewIds.tv_program_status);
			// Saves the status text's original colors on the view itself, so a flag 0 row can
			// restore them after a flag 1 program recolored it.
			holder.programStatus.setTag(holder.programStatus.getTextColors());
			holder.playBtn = (ImageView) pageView
					.findViewById(ViewIds.tv_btn_play);
			pageView.findViewById(ViewIds.tv_logo_frame).setVisibility(
					View.VISIBLE);
			// flag 0 hides the logo frame and flag 1 hides the go-play layout. This is applied
			// again on every bind so a recycled row matches its current program.
			if (program.flag == 0) {
				holder.frame.setVisibility(View.GONE);
			}
			if (program.flag == 1) {
				holder.goPlay.setVisibility(View.GONE);
			}
			holder.rightBgLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.tv_right_bg_layout);
			holder.leftBgLayout = (LinearLayout) convertView
					.findViewById(ViewIds.tv_left_bg_layout);
			holder.pager.setTag(ViewIds.tv_tag_holder_left, holder.leftBgLayout);
			holder.pager.setTag(ViewIds.tv_tag_holder_right,
					holder.rightBgLayout);
			// Each of these three buttons carries the row's pager under the tv_tag_holder_cancel
			// key, reachable from the click handler.
			holder.cancelBtn
					.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
			holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
			holder.chaseBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);
			// Only backup_play and fav change the buttons; any other menu type leaves the row as
			// inflated.
			switch (menuType) {
			case backup_play:
				holder.playLayout.setVisibility(View.VISIBLE);
				// falls through: backup_play also uses the fav icon
			case fav:
				holder.favBtn
						.setImageResource(DrawableIds.tv_menu_new_add_fav);
				break;

			default:
				break;
			}
			convertView.setTag(ViewIds.tv_tag_holder, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(ViewIds.tv_tag_holder);
		}

		// Listeners and program tags are reset on every bind because a recycled row still carries
		// those of its previous program; context must implement View.OnClickListener or these
		// casts throw ClassCastException.
		holder.playBtn.setTag(program);
		holder.playBtn.setOnClickListener((View.OnClickListener) context);
		holder.goPlay.setTag(program);
		holder.goPlay.setOnClickListener((View.OnClickListener) context);
		holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
		holder.watchBtn.setOnClickListener((View.OnClickListener) context);
		holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setOnClickListener((View.OnClickListener) context);
		holder.favBtn.setTag(ViewIds.tv_tag_holder_program, program);
		holder.pager.setTag(ViewIds.tv_tag_holder_program, program);
		// Returns the pager to the program page, so a recycled row left on page 0 opens on its
		// content.
		holder.pager.setCurrentItem(1, true);
		holder.frame.setVisibility(program.flag == 0 ? View.GONE : View.VISIBLE);
		holder.goPlay.setVisibility(program.flag == 1 ? View.GONE : View.VISIBLE);
		// A new listener per bind ties it to this position; null is set when the context lacks
		// onItemThrowedListener, dropping the previous row's listener.
		OnItemBodyThrowListener listener = null;
		if (getContext() instanceof onItemThrowedListener) {
			listener = new OnItemBodyThrowListener(holder.pager, position,
					(onItemThrowedListener) getContext());
		}
		if (listener != null && getContext() instanceof onItemLeftThrowedListener) {
			listener.setLeftListener((onItemLeftThrowedListener) getContext());
		}
		holder.pager.setOnPageChangeListener(listener);

		// Appending an empty string turns a null name into the text null instead of throwing.
		holder.programName.setText(program.programName + "");

		// A flag other than 0 or 1 leaves time, status and logo as set for the row's previous
		// program.
		if (program.flag == 1) {
			String onlineTime = program.onlineTime;
			// Keeps only the first four characters, so a ten-character value becomes its first
			// four; the emptiness check below tests the uncut value.
			if (onlineTime != null && onlineTime.length() > 4) {
				onlineTime = onlineTime.substring(0, 4);
			}
			if (StringUtils.isNotEmpty(program.onlineTime)) {
				holder.programTime.setText(context
						.getResources()
						.getString(StringIds.tv_movie_detail_time)
						.replace("{onlineTime}", onlineTime));
			} else {
				holder.programTime.setText("");
			}
			// Stagers appear only after a non-empty time, as time/stagers; with no time the line
			// stays empty even when stagers exist.
			if (StringUtils.isNotEmpty(program.stagers)) {
				String d = context.getResources()
						.getString(StringIds.tv_movie_detail_stagers)
						.replace("{stagers}", program.stagers);
				String timeString = holder.programTime.getText().toString();
				String s = "";
				if (StringUtils.isNotEmpty(timeString)) {
					s = new StringBuilder(timeString).append("/").toString();
					holder.programTime.setText(new StringBuilder(s).append(d)
							.toString());
				}
			}

			holder.programStatus
					.setTextColor(context.getResources().getColor(
							ColorIds.tv_programstatus_review));
			holder.programStatus.setText(context.getResources().getString(
					StringIds.tv_video_status));
			// FIT_XY stretches the poster to fill the logo view, while live channels use
			// FIT_CENTER; the default drawable is used both as loadImage's fallback and when no
			// URL exists.
			holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
			if (StringUtils.isNotEmpty(program.squarePhoto)) {
				this.loadImage(holder.logo, program.squarePhoto,
						DrawableIds.tv_movie_default);
			} else {
				holder.logo.setImageResource(DrawableIds.tv_movie_default);
			}
		} else if (program.flag == 0) {
			// The joined start and end are tested for emptiness first; otherwise they are shown
			// with a dash, so start 20:00 and end 21:00 give 20:00-21:00.
			holder.programTime.setText(StringUtils.isEmpty(new StringBuilder(
					String.valueOf(program.start)).append(program.end)
					.toString()) ? "" : new StringBuilder(String
					.valueOf(program.start)).append("-").append(program.end)
					.toString());
			// Restores the colors saved at creation, undoing the review color a flag 1 program may
			// have left on this recycled view.
			holder.programStatus.setTextColor((ColorStateList) holder.programStatus.getTag());
			holder.programStatus.setText(context.getResources().getString(
					StringIds.tv_on_live));
			holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (StringUtils.isNotEmpty(program.channelLogoUrl)) {
				this.loadImage(holder.logo, program.channelLogoUrl,
						DrawableIds.tv_tv_channel_logo_default);
			} else {
				holder.logo
						.setImageDrawable(getContext()
								.getResources()
								.getDrawable(
										DrawableIds.tv_tv_channel_logo_default));
			}
		}

		holder.bodyLayout.setOnClickListener((View.OnClickListener) context);
		holder.bodyLayout.setTag(ViewIds.tv_tag_holder_program, program);
		return convertView;
	}

	/**
	 * Caches the row's views, including those inside page 1, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		ViewPager pager;
		RelativeLayout bodyLayout, playLayout;
		TextView label;
		ImageView logo, frame, playBtn, play, cancelBtn, watchBtn,
				chaseBtn, favBtn;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		RelativeLayout goPlay;
	}
}
