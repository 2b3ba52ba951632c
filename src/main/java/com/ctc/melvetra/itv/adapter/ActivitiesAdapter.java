/*
 * Renders each activity as a list row whose body is a two-page ViewPager. getViews inflates the
 * pages, and getView builds or reuses the row through an ActivitiesViewHolder kept as the view's
 * tag, then binds the poster, name and description. The poster sits on page 1, and the pager is
 * moved to that page on every bind. Click handling is left to the hosting Context, which must
 * implement View.OnClickListener.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.ActivitiesInfo;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesAdapter extends IBaseAdapter<ActivitiesInfo> {

	public ActivitiesAdapter(Context context, List<ActivitiesInfo> datas) {
		super(context, datas);
	}

	/**
	 * Page order matters: index 0 is the push layout and index 1 the picture layout, which getView
	 * looks up by index.
	 */
	private ArrayList<View> getViews() {
		RelativeLayout push = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item0, null);
		RelativeLayout pic = (RelativeLayout) inflater.inflate(LayoutIds.tv_include_tv_item2, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(push);
		views.add(pic);
		return views;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ActivitiesViewHolder holder = null;
		final ActivitiesInfo info = getItem(position);
		if (view == null) {
			holder = new ActivitiesViewHolder(this);
			view = inflater.inflate(LayoutIds.tv_item_today_list_content, null);
			holder.pager = (ViewPager) view.findViewById(ViewIds.tv_item_pager);
			ArrayList<View> views = getViews();
			RelativeLayout relativeLayout = (RelativeLayout) views.get(1);
			holder.pager.setAdapter(new ViewPagerAdapter(views));
			holder.pic = (ImageView) relativeLayout.findViewById(ViewIds.tv_body);
			holder.title = (TextView) view.findViewById(ViewIds.tv_point_name);
			holder.intro = (TextView) view.findViewById(ViewIds.tv_point_intro);
			holder.btnExpand = (ImageView) view.findViewById(ViewIds.tv_btn_expand);
			view.setTag(holder);
		} else {
			holder = (ActivitiesViewHolder) view.getTag();
		}
		holder.btnExpand.setVisibility(View.GONE);
		// The cast throws ClassCastException if the Context is not a View.OnClickListener. The
		// activity is attached under a keyed tag so the click handler can read it back from the
		// clicked view.
		holder.pic.setOnClickListener((View.OnClickListener) context);
		holder.pic.setTag(ViewIds.tv_tag_holder_activity, info);
		String iconUrl = info.activityPosterFile;
		// Poster paths are joined to the stored base URL, so a base "b/" and a path "p.jpg" load
		// "b/p.jpg". A null or empty path skips loading and shows the default drawable directly.
		if (StringUtils.isNotEmpty(iconUrl)) {
			String baseUrl = String.valueOf(SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY));
			loadImage(holder.pic, baseUrl + iconUrl, DrawableIds.tv_today_point_pic_default);
		} else
			holder.pic.setImageResource(DrawableIds.tv_today_point_pic_default);
		// An empty name or description is shown as a fixed placeholder text rather than left
		// blank.
		if (StringUtils.isNotEmpty(info.activityName))
			holder.title.setText(info.activityName + "");
		else
			holder.title.setText("无");
		if (StringUtils.isNotEmpty(info.description))
			holder.intro.setText(info.description + "");
		else
			holder.intro.setText("无");
		holder.pager.setTag(ViewIds.tv_tag_holder_activity, info);
		holder.pager.setCurrentItem(1, true);

		return view;
	}
}
