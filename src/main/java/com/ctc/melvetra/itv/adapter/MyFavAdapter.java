/*
 * Renders a favourites list that mixes Channel and Program items, each drawn as a section header,
 * a footer or a swipeable content row. getView first picks the Program to show: a Channel row
 * shows its channelProgram, and a Program row shows itself. A non-empty sectionName gives a label
 * row whose optional toggle drives the FavMoreInterface set through setFavMore. A Channel marked
 * isFoot gives a footer. Any other item gets a newly inflated two-page ViewPager row whose views
 * carry tags and send their clicks to the hosting context, which must therefore implement
 * OnClickListener.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.ArrayResources;
import com.ctc.itv.melvetra.ColorIds;
import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.MenuType;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.Lunar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFavAdapter extends IBaseAdapter<Serializable> {
	/**
	 * Colour resources indexed by Program.timestatus, paired index for index with statusText; the
	 * last statusText entry is the fallback status text.
	 */
	private TypedArray colors;
	private String[] statusText;
	/**
	 * Adapter-wide open/closed state of the channel section's toggle; it changes only on clicks
	 * while favMore is set, and is separate from the item's isMoreFavOpen, which only picks the
	 * icon when the header is drawn.
	 */
	boolean isChannelExpand;
	boolean isProgramExpand;

	public MyFavAdapter(Context context, List<Serializable> objects,
			MenuType type) {
		super(context, objects);
		colors = context.getResources().obtainTypedArray(
				ArrayResources.tv_programStatusColors);
		statusText = context.getResources().getStringArray(
				ArrayResources.tv_programStatusTexts);
	}

	/**
	 * Builds the pager's two pages: index 0 is the left panel and index 1 is the item body, whose
	 * child views getView fills in.
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();

		RelativeLayout leftView = (RelativeLayout) inflater.inflate(
				LayoutIds.tv_include_tv_item0, null);
		RelativeLayout body = (RelativeLayout) inflater.inflate(
				LayoutIds.tv_include_tv_item1, null);
		views.add(leftView);
		views.add(body);
		return views;
	}

	@Override
	public int getItemViewType(int position) {
		Serializable s = getItem(position);
		int type = 0;
		if (s instanceof Channel) {
			Channel c = (Channel) s;
			type = TextUtils.isEmpty(c.sectionName) ? 0 : 1;
		} else if (s instanceof Program) {
			Program p = (Program) s;
			type = TextUtils.isEmpty(p.sectionName) ? 0 : 1;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final Serializable s = getItem(position);
		Channel c = null;
		Program p = null;
		boolean isChannel = false;
		if (s instanceof Channel) {
			isChannel = true;
			c = (Channel) s;
			// The content branch below reads p without a null check, so a channel that is neither
			// a header nor a footer needs a non-null channelProgram.
			p = c.channelProgram;
		} else if (s instanceof Program) {
			p = (Program) s;
			c = null;
		}

		if (isChannel) {
			if (c != null) {
				// The header test runs before isFoot, so a channel with both a sectionName and
				// isFoot is drawn as a header.
				if (!TextUtils.isEmpty(c.sectionName)) {
					view = inflater.inflate(
							LayoutIds.tv_item_todaypoint_list_label, parent,
							false);
					TextView label = (TextView) view
							.findViewById(ViewIds.tv_label);
					view.findViewById(ViewIds.tv_tv_lable_more)
							.setVisibility(View.GONE);
					label.setText(c.sectionName);
					if (c.enableExpand) {
						RelativeLayout rl_toggle_layout = (RelativeLayout) view
								.findViewById(ViewIds.tv_rl_toggle_layout);
						rl_toggle_layout.setVisibility(View.VISIBLE);
						final ImageView toggleView = (ImageView) view
								.findViewById(ViewIds.tv_iv_favexpand_toggle);
						if (!c.isMoreFavOpen) {
							toggleView
									.setBackgroundResource(DrawableIds.tv_mh_favexpand_open);
						} else {
							toggleView
									.setBackgroundResource(DrawableIds.tv_mh_favexpand_close);
						}

						rl_toggle_layout
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// The click flips on the adapter field rather than the
										// item's flag, and passes true so the callback knows it is
										// the channel section; with no favMore set, neither the
										// icon nor the state changes.
										if (!isChannelExpand) {
											if (favMore != null) {
												toggleView
														.setBackgroundResource(DrawableIds.tv_mh_favexpand_close);
												favMore.loadMore(true);
												isChannelExpand = true;
											}
										} else {
											if (favMore != null) {
												toggleView
														.setBackgroundResource(DrawableIds.tv_mh_favexpand_open);
												favMore.closeMore(true);
												isChannelExpand = false;
											}
										}
									}
								});
					}
					// Header rows return here and skip all the pager and holder setup below.
					return view;
				} else if (c.isFoot) {
					// Footer row: only its "more channel" view is wired, with the context as click
					// handler.
					view = inflater.inflate(
							LayoutIds.tv_include_listview_footer_card, parent,
							false);
					((View) view.findViewById(ViewIds.tv_more_channel))
							.setOnClickListener((OnClickListener) context);
					return view;
				}
			}
		} else {
			// Program items have no footer case; a Program without a sectionName falls through to
			// a content row.
			if (p != null) {
				if (!TextUtils.isEmpty(p.sectionName)) {
					view = inflater.inflate(
							LayoutIds.tv_item_todaypoint_list_label, parent,
							false);
					TextView label = (TextView) view
							.findViewById(ViewIds.tv_label);
					view.findViewById(ViewIds.tv_tv_lable_more).setVisibility(
							View.GONE);
					label.setText(p.sectionName);

					if (p.enableExpand) {
						RelativeLayout rl_toggle_layout = (RelativeLayout) view
								.findViewById(ViewIds.tv_rl_toggle_layout);
						rl_toggle_layout.setVisibility(View.VISIBLE);
						final ImageView toggleView = (ImageView) view
								.findViewById(ViewIds.tv_iv_favexpand_toggle);
						if (!p.isMoreFavOpen) {
							toggleView
									.setBackgroundResource(DrawableIds.tv_mh_favexpand_open);
						} else {
							toggleView
									.setBackgroundResource(DrawableIds.tv_mh_favexpand_close);
						}

						rl_toggle_layout
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// Same toggle as the channel header, but it uses
										// isProgramExpand and passes false to mark the program
										// section.
										if (!isProgramExpand) {
											if (favMore != null) {
												toggleView
														.setBackgroundResource(DrawableIds.tv_mh_favexpand_close);
												favMore.loadMore(false);
												isProgramExpand = true;
											}
										} else {
											if (favMore != null) {
												toggleView
														.setBackgroundResource(DrawableIds.tv_mh_favexpand_open);
												favMore.closeMore(false);
												isProgramExpand = false;
											}
										}
									}
								});
					}
					return view;
				}
			}
		}

		// Content row: a swipeable pager whose second page is the item body
		ViewHolder holder = new ViewHolder();
		// The content row is inflated fresh on every call and convertView is not reused; the
		// holder is only a local bundle of views and is never attached to the row.
		view = inflater.inflate(LayoutIds.tv_item_tv_list_content, null);
		holder.pager = (ViewPager) view
				.findViewById(ViewIds.tv_item_pager);
		ArrayList<View> views = getViews();
		View body = views.get(1);
		holder.pager.setAdapter(new ViewPagerAdapter(views));
		holder.play = (ImageView) view
				.findViewById(ViewIds.tv_menu_local_play);
		holder.cancelBtn = (ImageView) view
				.findViewById(ViewIds.tv_menu_cancel);
		holder.watchBtn = (ImageView) view
				.findViewById(ViewIds.tv_menu_watched);
		holder.chaseBtn = (ImageView) view
				.findViewById(ViewIds.tv_menu_chase);
		holder.favBtn = (ImageView) view
				.findViewById(ViewIds.tv_menu_add_fav);
		holder.frame = (ImageView) body
				.findViewById(ViewIds.tv_logo_frame);
		holder.bodyLayout = (RelativeLayout) body
				.findViewById(ViewIds.tv_body);
		holder.logo = (ImageView) body
				.findViewById(ViewIds.tv_channel_logo);
		holder.programName = (TextView) body
				.findViewById(ViewIds.tv_program_name);
		holder.programTime = (TextView) body
				.findViewById(ViewIds.tv_program_time);
		holder.programStatus = (TextView) body
				.findViewById(ViewIds.tv_program_status);

		holder.tv_mh_favtext = (TextView) view
				.findViewById(ViewIds.tv_tv_mh_favtext);

		holder.goPlay = (RelativeLayout) body
				.findViewById(ViewIds.tv_go_play_layout);
		holder.playBtn = (ImageView) body
				.findViewById(ViewIds.tv_btn_play);
		holder.ll_mh_todaypoint_pushtv = (LinearLayout) view
				.findViewById(ViewIds.tv_ll_mh_todaypoint_pushtv);

		holder.rightBgLayout = (RelativeLayout) view
				.findViewById(ViewIds.tv_right_bg_layout);
		holder.leftBgLayout = (LinearLayout) view
				.findViewById(ViewIds.tv_left_bg_layout);
		// Listeners that receive the pager reach the row's left and right background layouts
		// through these tags; the cancel, fav and chase buttons in turn reach the pager through
		// tv_tag_holder_cancel.
		holder.pager.setTag(ViewIds.tv_tag_holder_left,
				holder.leftBgLayout);
		holder.pager.setTag(ViewIds.tv_tag_holder_right,
				holder.rightBgLayout);
		holder.cancelBtn.setTag(ViewIds.tv_tag_holder_cancel,
				holder.pager);
		holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);

		holder.chaseBtn.setTag(ViewIds.tv_tag_holder_cancel,
				holder.pager);
		if (isChannel) {
			// A channel row offers the play area (the play button with its word) only when its
			// program has a live id. The play button's tag is the Program itself.
			if (StringUtils.isNotEmpty(p.tysxChannelLiveId)) {
				holder.goPlay.setVisibility(View.VISIBLE);
				holder.playBtn.setTag(p);
				holder.playBtn
						.setOnClickListener((OnClickListener) context);
			} else {
				holder.goPlay.setVisibility(View.GONE);
			}
		} else {
			holder.goPlay.setVisibility(View.GONE);
		}
		// The push area carries the Program under tv_tag_holder_program so the context's click
		// handler knows which program was tapped.
		holder.ll_mh_todaypoint_pushtv.setTag(
				ViewIds.tv_tag_holder_program, p);
		holder.ll_mh_todaypoint_pushtv
				.setOnClickListener((OnClickListener) context);

		holder.cancelBtn.setOnClickListener((OnClickListener) context);
		holder.watchBtn.setOnClickListener((OnClickListener) context);
		holder.chaseBtn.setOnClickListener((OnClickListener) context);
		holder.favBtn.setOnClickListener((OnClickListener) context);

		// The fav button carries the Program, the Channel (null on program rows) and the pager, so
		// one handler serves both row kinds.
		holder.favBtn.setTag(ViewIds.tv_tag_holder_program, p);
		holder.favBtn.setTag(ViewIds.tv_tag_holder_channel, c);
		holder.favBtn.setTag(ViewIds.tv_tag_holder_cancel, holder.pager);

		holder.pager.setTag(ViewIds.tv_tag_holder_program, p);
		holder.pager.setTag(ViewIds.tv_tag_holder_body,
				holder.bodyLayout);
		// Opening on page 1 shows the body first, so the left panel stays hidden until the user
		// swipes.
		holder.pager.setCurrentItem(1, true);
		// The throw listener exists only when the context implements onItemThrowedListener;
		// otherwise null is passed to setOnPageChangeListener. A left listener is added only on
		// top of an existing throw listener.
		OnItemBodyThrowListener throwListener = null;
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener)
			throwListener = new OnItemBodyThrowListener(holder.pager,
					position,
					(OnItemBodyThrowListener.onItemThrowedListener) getContext());
		if (throwListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener)
			throwListener
					.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		holder.pager.setOnPageChangeListener(throwListener);
		// Concatenating with "" turns a null programName into the text "null" instead of throwing.
		holder.programName.setText(p.programName + "");
		if (isChannel) {
			holder.frame.setVisibility(android.view.View.GONE);
			// With start "20:00" and end "21:00", sb holds "20:0021:00", which is not empty, so
			// time becomes "20:00-21:00"; with both null, sb stays empty and time is "".
			String time = "";
			StringBuilder sb = new StringBuilder();
			if (p.start != null)
				sb.append(p.start);
			if (p.end != null)
				sb.append(p.end);
			String start = sb.toString();
			if (StringUtils.isEmpty(start))
				time = "";
			else
				time = "" + p.start + "-" + p.end;

			holder.programTime.setText(time);
			holder.programStatus.setText(context.getResources()
					.getString(StringIds.tv_on_live));
			// A logo URL is loaded only when it is longer than 10 characters; shorter or empty
			// values get the default channel logo.
			if (StringUtils.isNotEmpty(c.channelLogoUrl)
					&& c.channelLogoUrl.length() > 10) {
				this.loadImage(holder.logo, c.channelLogoUrl,
						DrawableIds.tv_tv_channel_logo_default);
			} else
				holder.logo
						.setImageDrawable(getContext()
								.getResources()
								.getDrawable(
										DrawableIds.tv_tv_channel_logo_default));

			holder.favBtn
					.setBackgroundResource(DrawableIds.tv_mh_delete_icon);
			// Both row kinds show the fav button as a delete action and mark it with
			// tv_tag_holder_fav_delete = true.
			holder.tv_mh_favtext.setText("删除");
			holder.favBtn.setTag(ViewIds.tv_tag_holder_fav_delete, true);
			holder.bodyLayout
					.setOnClickListener((OnClickListener) context);
			// Channel rows tag the body with the Channel, while program rows tag it with the
			// Program (see the else branch's end), so the shared click handler must check both
			// tags.
			holder.bodyLayout.setTag(ViewIds.tv_tag_holder_channel, c);
		} else {
			holder.frame.setVisibility(android.view.View.VISIBLE);
			holder.programStatus.setTextColor(context.getResources()
					.getColor(ColorIds.tv_programstatus_review));

			// flag selects the layout. 1 shows online time, stagers and a square photo stretched
			// with FIT_XY. 0 shows status, weekday and time with the channel logo. Other values
			// keep only the review colour, the name and the delete button.
			if (p.flag == 1) {
				String online = p.onlineTime;
				// Only the first 4 characters of onlineTime go into the template; a 10-character
				// value keeps its first 4.
				if (online != null && online.length() > 4) {
					online = online.substring(0, 4);
				}

				if (StringUtils.isNotEmpty(p.onlineTime)) {
					String str = context
							.getResources()
							.getString(StringIds.tv_movie_detail_time)
							.replace("{onlineTime}", online);
					holder.programTime.setText(str);
				}
				if (StringUtils.isNotEmpty(p.stagers)) {
					String str = context
							.getResources()
							.getString(StringIds.tv_movie_detail_stagers)
							.replace("{stagers}", p.stagers);
					// Stagers are appended after a "/" only when programTime already has text, so
					// with an empty onlineTime the stagers are not shown.
					String otherInfo = holder.programTime.getText()
							.toString();
					if (StringUtils.isNotEmpty(otherInfo)) {
						otherInfo += "/";
						holder.programTime.setText(otherInfo + str);
					}
				}
				holder.programStatus.setText(context.getResources()
						.getString(StringIds.tv_video_status));
				holder.logo
						.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
				if (StringUtils.isNotEmpty(p.squarePhoto)) {
					this.loadImage(holder.logo, p.squarePhoto,
							DrawableIds.tv_movie_default);
				} else {
					holder.logo
							.setImageResource(DrawableIds.tv_movie_default);
				}
			} else if (p.flag == 0) {
				// Only flag-0 program rows get this touch listener on their pager.
				holder.pager.setOnTouchListener(new onTouchListener(
						this));
				// timestatus indexes both colors and statusText, so it must lie within
				// statusText's bounds; getResourceId falls back to 0 when the entry has no
				// resource.
				if (p.tvodStatus == 1 || p.timestatus != 0) {
					holder.programStatus.setTextColor(getContext()
							.getResources().getColor(
									colors.getResourceId(p.timestatus,
											0)));
					holder.programStatus.setText(statusText[p.timestatus]);
				} else {
					holder.programStatus
							.setText(statusText[statusText.length - 1]);
				}

				String video_week = "";
				// The weekday is computed from the first 10 characters of startTime and followed
				// by two spaces before the time range.
				if (p.startTime != null && p.startTime.length() >= 10) {
					String tmp = p.startTime.substring(0, 10);
					video_week = Lunar.getWeekDay(tmp, 0) + "  ";
				}
				String time = "";
				StringBuilder sb = new StringBuilder();
				// Unlike the channel branch, start and end are appended without null checks, and
				// StringBuilder writes a null as "null", so sb is empty only when both are
				// non-null empty strings.
				sb.append(p.start);
				sb.append(p.end);
				String start = sb.toString();
				if (StringUtils.isEmpty(start))
					time = "";
				else
					time = "" + p.start + "-" + p.end;
				holder.programTime.setText(video_week + time + "");
				holder.logo
						.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
				if (StringUtils.isNotEmpty(p.channelLogoUrl))
					this.loadImage(holder.logo, p.channelLogoUrl,
							DrawableIds.tv_tv_channel_logo_default);
				else
					holder.logo
							.setImageDrawable(getContext()
									.getResources()
									.getDrawable(
											DrawableIds.tv_tv_channel_logo_default));
			}
			holder.favBtn
					.setBackgroundResource(DrawableIds.tv_mh_delete_icon);
			holder.tv_mh_favtext.setText("删除");
			holder.favBtn.setTag(ViewIds.tv_tag_holder_fav_delete, true);
			holder.bodyLayout
					.setOnClickListener((OnClickListener) context);
			holder.bodyLayout.setTag(ViewIds.tv_tag_holder_program, p);
		}
		return view;
	}

	/**
	 * Receives expand and collapse requests from the header toggles; it may be null, and then
	 * clicks on the toggles do nothing.
	 */
	FavMoreInterface favMore;

	public void setFavMore(FavMoreInterface favMore) {
		this.favMore = favMore;
	}

	/**
	 * The boolean passed to both methods is true for the channel section and false for the program
	 * section.
	 */
	public interface FavMoreInterface {
		public void loadMore(boolean type);
		public void closeMore(boolean type);
	}

	class ViewHolder
	{
		ViewPager pager;
		ImageView frame;
		ImageView logo;
		ImageView playBtn;
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		TextView programName;
		TextView programTime;
		TextView programStatus;
		TextView label;
		ImageView play;
		RelativeLayout goPlay;
		RelativeLayout bodyLayout;

		RelativeLayout rightBgLayout;
		LinearLayout leftBgLayout;
		ImageView favBtn;
		LinearLayout ll_mh_todaypoint_pushtv;
		TextView tv_mh_favtext;
	}
}
