/*
 * Binds song rows in which each row is a two-page ViewPager. Page 0 is a plain layout, and page 1
 * holds the song details: names, availability icons, a playing marker and a rank badge. Every bind
 * resets the pager to page 1. It also attaches an OnItemBodyThrowListener for the row's position,
 * but only when the context implements that listener's callback interfaces. The push-to-TV and
 * join views send clicks to the context, tagged with the row's song. setCurrentPlayPan marks one
 * position as playing and triggers a redraw.
 */
package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.ViewPagerAdapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.SongDatas;
import com.ctc.melvetra.itv.listener.OnItemBodyThrowListener;

import java.util.ArrayList;
import java.util.List;

public class SongDetailsAdapter extends IBaseAdapter<SongDatas> {
	/**
	 * -1 matches no position, so no row shows the playing status until setCurrentPlayPan is
	 * called.
	 */
	private int currentPlayPosition = -1;
	public SongDetailsAdapter(Context context, List<SongDatas> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongDatas songDatas = getItem(position);
		ViewHolder1 holder1 = null;
		if (convertView == null) {
			holder1 = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_kalaok_song_details, null);

			holder1.pager = (ViewPager) convertView.findViewById(R.id.item_pager);

			// Each new row gets its own freshly inflated pages. The detail views are looked up in
			// views.get(1), the details page, and not in convertView.
			ArrayList<View> views = getViews();
			ViewPagerAdapter adapter = new ViewPagerAdapter(views);
			holder1.pager.setAdapter(adapter);
			holder1.tv_kalaok_detail_songname = (TextView) views.get(1).findViewById(R.id.tv_kalaok_detail_songname);
			holder1.tv_kalaok_detail_singername = (TextView) views.get(1).findViewById(R.id.tv_kalaok_detail_singername);
			holder1.tv_kalaok_songdetail_tvicon = (TextView) views.get(1).findViewById(R.id.tv_kalaok_songdetail_tvicon);
			holder1.tv_kalaok_songdetail_phoneicon = (TextView) views.get(1).findViewById(R.id.tv_kalaok_songdetail_phoneicon);
			holder1.tv_kalaok_curplay_status = (TextView) views.get(1).findViewById(R.id.tv_kalaok_curplay_status);
			holder1.iv_kalaok_order_number = (ImageView) views.get(1).findViewById(R.id.iv_kalaok_order_number);
			holder1.programStatus = (TextView) views.get(1).findViewById(R.id.program_status);

			// These views are looked up in the row layout itself rather than in a pager page.
			holder1.ll_kalaok_songdetail_pushtv = (LinearLayout) convertView.findViewById(R.id.ll_kalaok_songdetail_pushtv);
			holder1.ll_kalaok_songdetail_join = (LinearLayout) convertView.findViewById(R.id.ll_kalaok_songdetail_join);

			holder1.rightBgLayout = (RelativeLayout) convertView.findViewById(R.id.right_bg_layout);
			holder1.leftBgLayout = (LinearLayout) convertView.findViewById(R.id.left_bg_layout);
			holder1.iv_localmedia_expand = (ImageView) convertView.findViewById(R.id.iv_kalaok_expand_icon);
			holder1.local_media_item_body = (RelativeLayout) convertView.findViewById(R.id.local_media_item_body);

			convertView.setTag(R.id.tag_holder, holder1);
			// The pager carries these views as tags, so code given only the pager can reach the
			// row's backgrounds, status text and expand icon.
			holder1.pager.setTag(R.id.tag_holder_left, holder1.leftBgLayout);
			holder1.pager.setTag(R.id.tag_holder_right, holder1.rightBgLayout);
			holder1.pager.setTag(R.id.btn_expand_up, holder1.programStatus);
			holder1.pager.setTag(R.id.btn_expand_bottom, holder1.iv_localmedia_expand);
		} else {
			holder1 = (ViewHolder1) convertView.getTag(R.id.tag_holder);
		}
		holder1.tv_kalaok_detail_songname.setText(songDatas.getSongName());
		holder1.tv_kalaok_detail_singername.setText(songDatas.getActorName());
		if(currentPlayPosition == position){
			holder1.tv_kalaok_curplay_status.setVisibility(View.VISIBLE);
		}else{
			holder1.tv_kalaok_curplay_status.setVisibility(View.GONE);
		}
		// Rank badges go by position, not by song data. Positions 0 to 4 get badges 1 to 5, so
		// position 2 shows kalaok_order_no3. Position 5 and beyond has its background cleared
		// while the view stays visible.
		if(songDatas.getIsShowOrder() == 1){
			holder1.iv_kalaok_order_number.setVisibility(View.VISIBLE);
			if(position==0){
				holder1.iv_kalaok_order_number.setBackgroundResource(R.drawable.kalaok_order_no1);
			}else if(position==1){
				holder1.iv_kalaok_order_number.setBackgroundResource(R.drawable.kalaok_order_no2);
			}else if(position==2){
				holder1.iv_kalaok_order_number.setBackgroundResource(R.drawable.kalaok_order_no3);
			}else if(position==3){
				holder1.iv_kalaok_order_number.setBackgroundResource(R.drawable.kalaok_order_no4);
			}else if(position==4){
				holder1.iv_kalaok_order_number.setBackgroundResource(R.drawable.kalaok_order_no5);
			}else{
				holder1.iv_kalaok_order_number.setBackgroundResource(0);
			}
		}else{
			holder1.iv_kalaok_order_number.setVisibility(View.GONE);
		}

		if(songDatas.getIsPhoneSource() == 1){
			holder1.tv_kalaok_songdetail_phoneicon.setBackgroundResource(R.drawable.kalaok_songdetail_phone_able);
		}else{
			holder1.tv_kalaok_songdetail_phoneicon.setBackgroundResource(R.drawable.kalaok_songdetail_phone_unable);
		}
		if(songDatas.getIsTVSource() == 1){
			holder1.tv_kalaok_songdetail_tvicon.setBackgroundResource(R.drawable.kalaok_songdetail_tv_able);
		}else{
			holder1.tv_kalaok_songdetail_tvicon.setBackgroundResource(R.drawable.kalaok_songdetail_tv_unable);
		}

		// 给左右点击事件添加监听事件
		holder1.ll_kalaok_songdetail_pushtv.setOnClickListener((View.OnClickListener) context);
		// The song tag lets the context's shared click handler find which song the button belongs
		// to. The join button below is set up the same way.
		holder1.ll_kalaok_songdetail_pushtv.setTag(R.id.tag_holder_songDetail, songDatas);
		holder1.ll_kalaok_songdetail_join.setOnClickListener((View.OnClickListener) context);
		holder1.ll_kalaok_songdetail_join.setTag(R.id.tag_holder_songDetail, songDatas);

		holder1.pager.setTag(R.id.tag_holder_songDetail, songDatas);
		// Scrolls back to the details page on every bind, so a recycled row left on page 0 returns
		// to page 1.
		holder1.pager.setCurrentItem(1, true);
		OnItemBodyThrowListener throwListener = null;
		// The listener is rebuilt on every bind because it holds the row position, which changes
		// when a view is recycled. If the context lacks onItemThrowedListener, null is set below,
		// which removes any listener left from an earlier bind. A left listener is added only when
		// the context also implements onItemLeftThrowedListener.
		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
			throwListener = new OnItemBodyThrowListener(holder1.pager, position,
					(OnItemBodyThrowListener.onItemThrowedListener) getContext());

		}
		if (throwListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
			throwListener.setLeftListener((OnItemBodyThrowListener.onItemLeftThrowedListener) getContext());
		}
		holder1.pager.setOnPageChangeListener(throwListener);
		return convertView;
	}

	// 设置正在播放的条目的图标
	public void setCurrentPlayPan(int currentPlayPosition) {
		this.currentPlayPosition = currentPlayPosition;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns new views on each call, in a fixed order: index 0 is the plain page and index 1 is
	 * the details page. getView relies on index 1 for all its detail lookups.
	 */
	public ArrayList<View> getViews() {
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout layout0 = (RelativeLayout) inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout layout1 = (RelativeLayout) inflater.inflate(R.layout.include_kalaok_details_item, null);
		views.add(layout0);
		views.add(layout1);
		return views;
	}

	private class ViewHolder1 {
		// label
		TextView label;

		// expand program info
		TextView programTime;
		TextView programStatus;

		// expand layout
		ImageView iv_localmedia_expand;
		LinearLayout ll_kalaok_songdetail_pushtv;
		LinearLayout ll_kalaok_songdetail_join;
		TextView tv_kalaok_detail_songname;
		TextView tv_kalaok_detail_singername;
		TextView tv_kalaok_songdetail_tvicon;
		TextView tv_kalaok_songdetail_phoneicon;
		TextView tv_kalaok_curplay_status;
		ImageView iv_kalaok_order_number;
		// view pager
		ViewPager pager;
		RelativeLayout local_media_item_body;
		private RelativeLayout rightBgLayout;
		private LinearLayout leftBgLayout;

	}

}
