/*
 * Builds rows for a list of Program items in two kinds. A Program with a non-empty sectionName
 * becomes a label row, and any other Program becomes a content row that holds a swipeable
 * ViewPager whose pages come from getViews. Buttons, body and label all send clicks to the Context
 * as a View.OnClickListener, and the Program is attached as a tag so the handler can find it.
 * Swipes on the pager are reported through an OnItemBodyThrowListener when the Context implements
 * its callback interfaces. getItemViewType uses the same sectionName test as getView.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.widget.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayPointAdapter extends IBaseAdapter<Program> {
	
	public TodayPointAdapter(Context context, List<Program> objects) {
		super(context, objects);
	}
	
	/**
	 * Inflates two new pages on each call. Index 1 is the content page in which getView looks up
	 * body, icon, title and intro.
	 */
	private ArrayList<View> getViews(){
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout item0 = (RelativeLayout)inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout item1 = (RelativeLayout)inflater.inflate(R.layout.include_todaypoint_item2, null);
		views.add(item0);
		views.add(item1);
		return views;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 数据
		Program p = getItem(position);
		// Sets the pager shape for this row: a program whose isInteraction equals WEBVIEW gets
		// only the content page, and any other program gets both pages.
		boolean isInter = p.isInteraction == AppData.WEBVIEW;

		// a new item view is always inflated
		boolean update = true;
		View result = null;
		ViewHolder holder = null;

		// A label row is only the section name. Its TextView is tagged with the Program itself,
		// not under a key, so the click handler reads the plain tag.
		if (!TextUtils.isEmpty(p.sectionName)) {

			result = inflater
					.inflate(R.layout.item_todaypoint_list_label, parent, false);

			TextView lable = (TextView) result.findViewById(R.id.label);

			lable.setText(p.sectionName);

			lable.setOnClickListener((View.OnClickListener) context);
			lable.setTag(p);
		} else {
			if (update) {
				holder = new ViewHolder();
				result = inflater.inflate(
						R.layout.item_new_todaypoint_list_content, null);
				holder.pager = (ViewPager) result.findViewById(R.id.item_pager);
				holder.rightBgLayout = (RelativeLayout) result
						.findViewById(R.id.right_bg_layout);
				holder.leftBgLayout = (LinearLayout) result
						.findViewById(R.id.left_bg_layout);
				holder.cancelBtn = (ImageView) result
						.findViewById(R.id.menu_cancel);
				holder.watchBtn = (ImageView) result
						.findViewById(R.id.menu_watched);
				holder.chaseBtn = (ImageView) result
						.findViewById(R.id.menu_chase);
				holder.favBtn = (ImageView) result
						.findViewById(R.id.menu_add_fav);
				
				holder.iv_melvetra_expand_icon = (ImageView) result.findViewById(R.id.iv_melvetra_expand_icon);
				holder.ll_melvetra_todaypoint_pushtv = (LinearLayout) result.findViewById(R.id.ll_melvetra_todaypoint_pushtv);
				holder.ll_melvetra_todaypoint_fav = (LinearLayout) result.findViewById(R.id.ll_melvetra_todaypoint_fav);
				
				ArrayList<View> views = getViews();
				View item1 = views.get(1);
				// For an interaction program the first page is removed, so the content page moves
				// to index 0 and item1 is read again from there; for example [item0, content]
				// becomes [content].
				if (isInter) {
					// keep only the content page
					if (views.size() > 2) {
						views.remove(2);
					}
					views.remove(0);
					item1 = views.get(0);
				}
				holder.pager.setAdapter(new ViewPagerAdapter(views));

				holder.body = (RelativeLayout) item1.findViewById(R.id.body);
				
				holder.iv_melvetra_todayitem_icon = (ImageView) item1.findViewById(R.id.iv_melvetra_todayitem_icon);
				holder.title = (TextView) item1.findViewById(R.id.point_name);
				holder.intro = (TextView) item1.findViewById(R.id.point_intro);

				// These tags let the swipe and button handlers reach the two side background
				// layouts and the pager from the view they receive.
				holder.pager.setTag(R.id.tag_holder_left, holder.leftBgLayout);
				holder.pager.setTag(R.id.tag_holder_right, holder.rightBgLayout);
				holder.cancelBtn.setTag(R.id.tag_holder_cancel, holder.pager);

				holder.favBtn.setTag(R.id.tag_holder_cancel, holder.pager);

				holder.chaseBtn.setTag(R.id.tag_holder_cancel, holder.pager);

				result.setTag(holder);
			} else {
				holder = (ViewHolder) result.getTag();
				p.isExpanded = false;
			}
			
			holder.body.setOnClickListener((View.OnClickListener) context);
			holder.body.setTag(R.id.tag_holder_program, p);

			if (StringUtils.isNotEmpty(p.recommendPhoto)) {
				loadImage(holder.iv_melvetra_todayitem_icon, p.recommendPhoto,
						R.drawable.today_point_pic_default);
			} else {
				holder.iv_melvetra_todayitem_icon.setImageResource(R.drawable.today_point_pic_default);
			}
			
			String name = p.programName;
			if (!TextUtils.isEmpty(name)) {
				name = name.trim();
			}
			holder.title.setText(name);

			String intro = p.introShort;
			// An empty value and the literal text "null" are both treated as missing and replaced
			// with a fixed placeholder before trimming.
			if (TextUtils.isEmpty(intro) || "null".equals(intro)) {
				intro = "暂无信息";
			}
			holder.intro.setText(intro.trim());

			holder.cancelBtn.setOnClickListener((View.OnClickListener) context);
			holder.watchBtn.setOnClickListener((View.OnClickListener) context);
			holder.chaseBtn.setOnClickListener((View.OnClickListener) context);
			holder.favBtn.setOnClickListener((View.OnClickListener) context);
			
			holder.favBtn.setTag(R.id.tag_holder_program, p);
			
			holder.pager.setTag(R.id.tag_holder_program, p);
			// Content rows open on the content page at index 1. An interaction program has only
			// one page, so the later call moves it to index 0.
			holder.pager.setCurrentItem(1, true);
			
			holder.ll_melvetra_todaypoint_pushtv.setTag(R.id.tag_holder_program, p);
			holder.ll_melvetra_todaypoint_pushtv.setOnClickListener((View.OnClickListener) context);
			
			if (isInter) {
				holder.pager.setCurrentItem(0, true);
			}
			
			// A listener is built only when the Context implements onItemThrowedListener, and the
			// left-swipe callback is added only on top of that. Otherwise null is set, which
			// clears any earlier page change listener on the pager.
			OnItemBodyThrowListener l = null;
			if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
				l = new OnItemBodyThrowListener(holder.pager,
						position, (OnItemBodyThrowListener.onItemThrowedListener) getContext());
			}
			if (l != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
				l.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
			}
			holder.pager.setOnPageChangeListener(l);
			
		}

		return result;
	}

	private class ViewHolder {
		RelativeLayout body;
		ViewPager pager;
		LinearLayout leftBgLayout;
		RelativeLayout rightBgLayout;
		ImageView cancelBtn;
		ImageView watchBtn;
		ImageView chaseBtn;
		ImageView favBtn;
		TextView title;
		TextView intro;

		ImageView iv_melvetra_expand_icon;// 点击展开三个功能按钮的小图标
		ImageView iv_melvetra_todayitem_icon;// 头部推荐海报图标
		LinearLayout ll_melvetra_todaypoint_pushtv;
		LinearLayout ll_melvetra_todaypoint_fav;
	}

	@Override
	public int getItemViewType(int position) {
		// This must agree with getView: 0 for content rows (empty sectionName) and 1 for label
		// rows.
		Program p = getItem(position);
		if (TextUtils.isEmpty(p.sectionName)) {
			return 0;
		} else {
			return 1;
		}
	}

}
