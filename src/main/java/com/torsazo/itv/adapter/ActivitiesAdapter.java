/*
 * Turns activity records into list rows, each holding a two-page ViewPager whose second page shows
 * the activity poster, plus a title and an introduction. getView inflates a row once and caches
 * its widgets in a ViewHolder kept as the row's plain tag. On every call it rebinds those widgets
 * and resets the pager to the poster page. The hosting context must implement
 * View.OnClickListener, and click handlers read the bound activity back from the
 * tag_holder_activity tag on the poster and the pager.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.ActivitiesInfo;
import com.torsazo.itv.data.C;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesAdapter extends IBaseAdapter<ActivitiesInfo> {

	public ActivitiesAdapter(Context context, List<ActivitiesInfo> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ActivitiesInfo activity = getItem(position);

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_today_list_content,
					null);
			holder.pager = (ViewPager) convertView.findViewById(R.id.item_pager);
			// The poster lives on page index 1 (the include_tv_item2 page), so it is looked up
			// inside that page rather than in the row view; this depends on the order in which
			// getViews adds pages.
			ArrayList<View> views = getViews();
			View child1 = views.get(1);
			ViewPagerAdapter adapter = new ViewPagerAdapter(views);
			holder.pager.setAdapter(adapter);
			holder.pic = (ImageView) child1.findViewById(R.id.body);
			holder.title = (TextView) convertView.findViewById(R.id.point_name);
			holder.intro = (TextView) convertView
					.findViewById(R.id.point_intro);
			holder.btnExpand = (ImageView) convertView.findViewById(R.id.btn_expand);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//隐藏全文按钮
		holder.btnExpand.setVisibility(View.GONE);
		
		/**
		 * 点击海报
		 */
		holder.pic.setOnClickListener((View.OnClickListener) context);
		holder.pic.setTag(R.id.tag_holder_activity, activity);
		
		//设置活动海报
		if(StringUtils.isNotEmpty(activity.activityPosterFile)){
			// Poster paths are relative, so the stored base URL is prefixed; the default image
			// serves as placeholder.
			loadImage(holder.pic, SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + activity.activityPosterFile,
					R.drawable.today_point_pic_default);
		}else{
			holder.pic.setImageResource(R.drawable.today_point_pic_default);
		}
		//设置活动名称
		if (StringUtils.isNotEmpty(activity.activityName)) {
			holder.title.setText("" + activity.activityName);
		} else {
			holder.title.setText("无");
		}
		//设置活动简介
		if (StringUtils.isNotEmpty(activity.description)) {
			holder.intro.setText("" + activity.description);
		} else {
			holder.intro.setText("无");
		}
		holder.pager.setTag(R.id.tag_holder_activity, activity);
		// A recycled row may have been left on page 0, so each bind returns the pager to the
		// poster page.
		holder.pager.setCurrentItem(1, true);

		return convertView;
	}
	/**
	 * 加载两个view页
	 * @return
	 */
	private ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout item0 = (RelativeLayout) inflater.inflate(
				R.layout.include_tv_item0, null);
		RelativeLayout item2 = (RelativeLayout) inflater.inflate(
				R.layout.include_tv_item2, null);
		views.add(item0);
		views.add(item2);
		return views;
	}
	private class ViewHolder {
		ViewPager pager;// ViewPager滚动
		ImageView pic;// 热点海报
		TextView title;// 热点标题
		TextView intro;// 热点简介
		ImageView btnExpand;// 展开控制按钮
	}
}
