/*
 * Lists local videos in the same two-page swipeable rows used for images, with page 1 showing the
 * thumbnail, name, duration and size. Thumbnails are built off the main thread by an AsyncTask and
 * kept in a per-adapter cache keyed by file path. The logo's tag records which path it should
 * show, so a late result doesn't land on a recycled row. Clicks and swipes go to the hosting
 * Context, which must implement View.OnClickListener and may implement the throw and left-throw
 * interfaces.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.LocalVideoInfo;
import com.torsazo.itv.listener.OnItemBodyThrowListener;
import com.torsazo.itv.utils.BitmapScaleUtil;
import com.torsazo.itv.utils.SoftReferenceMap;
import com.torsazo.itv.widget.Lunar;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends IBaseAdapter<LocalVideoInfo>{

	/**
	 * Thumbnail cache keyed by video path and shared by every row of this adapter; its values are
	 * held as soft references.
	 */
	private SoftReferenceMap<String, Bitmap> VIEWCACHE = new SoftReferenceMap<String, Bitmap>();

	public LocalVideoAdapter(Context context, List<LocalVideoInfo> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LocalVideoInfo video = getItem(position);
		long size = video.getSize();

		ViewHolder1 holder1;

		if(convertView == null){
			holder1 = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_local_media_details, null);
			holder1.pager = (ViewPager)convertView.findViewById(R.id.item_pager);

			//设置viewpager
			ArrayList<View> views = getViews();
			holder1.pager.setAdapter(new ViewPagerAdapter(views));

			//获取item中的控件
			holder1.bodyLayout = (RelativeLayout) views.get(1).findViewById(R.id.body);
			holder1.logo = (ImageView)views.get(1).findViewById(R.id.channel_logo);
			holder1.iv_spframe_icon = (ImageView) views.get(1).findViewById(R.id.iv_spframe_icon);//item 标签
			holder1.programName = (TextView)views.get(1).findViewById(R.id.program_name);
			holder1.tv_localmedia_timeinfo = (TextView) views.get(1).findViewById(R.id.tv_localmedia_timeinfo);
			holder1.tv_localmedia_sizeinfo = (TextView) views.get(1).findViewById(R.id.tv_localmedia_sizeinfo);
			holder1.programStatus = (TextView)views.get(1).findViewById(R.id.program_status);

			//左滑添加 -- 推送
			holder1.ll_lmitem_pushtv = (LinearLayout) convertView.findViewById(R.id.ll_lmitem_pushtv);

			//展开收起
			holder1.iv_localmedia_expand = (ImageView) convertView.findViewById(R.id.iv_kalaok_expand_icon);
			//右滑背景图
			holder1.rightBgLayout = (RelativeLayout) convertView.findViewById(R.id.right_bg_layout);
			//左滑背景图
			holder1.leftBgLayout = (LinearLayout)convertView.findViewById(R.id.left_bg_layout);

			convertView.setTag(R.id.tag_holder, holder1);
			holder1.pager.setTag(R.id.tag_holder_left, holder1.leftBgLayout);
			holder1.pager.setTag(R.id.tag_holder_right, holder1.rightBgLayout);
			//set expand's child -- status and expand button
			holder1.pager.setTag(R.id.btn_expand_up, holder1.programStatus);
			holder1.pager.setTag(R.id.btn_expand_bottom, holder1.iv_localmedia_expand);
		}else{
			holder1 = (ViewHolder1)convertView.getTag(R.id.tag_holder);
		}

		// Videos show the frame icon, which the image adapter hides in the same layout.
		holder1.iv_spframe_icon.setVisibility(View.VISIBLE);
		holder1.bodyLayout.setOnClickListener((View.OnClickListener)context);
		holder1.bodyLayout.setTag(R.id.tag_holder_localvideo, video);

		//左滑 -- 推送
		holder1.ll_lmitem_pushtv.setOnClickListener((View.OnClickListener)context);
		// The push area carries the video, so the shared click handler knows which file to act on.
		holder1.ll_lmitem_pushtv.setTag(R.id.tag_holder_lmitem_layout_pushtv, video);


		holder1.pager.setTag(R.id.tag_holder_localvideo, video);

		//设置默认选择的viewpager
		holder1.pager.setCurrentItem(1, true);

		/**设置页面滑动监听**/
		OnItemBodyThrowListener throwListener = null;

		if (getContext() instanceof OnItemBodyThrowListener.onItemThrowedListener) {
			throwListener = new OnItemBodyThrowListener(
					holder1.pager,
					position, (OnItemBodyThrowListener.onItemThrowedListener)getContext());
		}
		// A left-swipe listener is added only when the throw listener exists and the Context
		// implements the left interface too.
		if (throwListener != null && getContext() instanceof OnItemBodyThrowListener.onItemLeftThrowedListener) {
			throwListener.setLeftListener( (OnItemBodyThrowListener.onItemLeftThrowedListener)getContext() );
		}
		// Setting null when the Context lacks the interface also clears the listener left from the
		// row's previous position.
		holder1.pager.setOnPageChangeListener(throwListener);

		/**优化**/
		holder1.logo.setVisibility(View.VISIBLE);
		final String key = video.getPath();
		// Marks which video this logo now belongs to; the check runs when a background thumbnail
		// finishes.
		holder1.logo.setTag(R.id.tag_holder_localvideo, key);
		if(VIEWCACHE.containsKey(key)){
			holder1.logo.setImageBitmap(VIEWCACHE.get(key));
		}else {
			final ViewHolder1 holder = holder1;
			// Clears the old image while the new thumbnail is built, so a recycled view does not
			// briefly show another video's frame.
			holder1.logo.setImageBitmap(null);
			new AsyncTask<Void, Void, Bitmap>(){

				@Override
				protected Bitmap doInBackground(Void... params) {
					// Runs off the main thread. Each cache miss starts its own task, so binding
					// the same path again before one finishes starts a second task.
					return BitmapScaleUtil.createVideoThumbnail(key);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					// The result is cached even if the row has moved on, so the next bind for this
					// path is served from the cache.
					VIEWCACHE.put(key, result);
					// The thumbnail is applied only if the logo still carries this path. If a row
					// is reused from video A to B, A's late thumbnail is cached but not shown.
					if (key.equals(holder.logo.getTag(R.id.tag_holder_localvideo))) {
						holder.logo.setImageBitmap(result);
					}
				}
			}.execute();
		}


		holder1.programName.setText(video.getDisplayName());
		holder1.tv_localmedia_timeinfo.setText(Lunar.getTime(video.getDuration()));
		holder1.tv_localmedia_sizeinfo.setText(Formatter.formatFileSize(context, size));

		return convertView;
	}

	/**
	 * Page order matters: index 1 must be the details layout, because getView reads every detail
	 * view from it.
	 */
	private ArrayList<View> getViews(){
		ArrayList<View> views = new ArrayList<View>();
		RelativeLayout layout0 = (RelativeLayout)inflater.inflate(R.layout.include_tv_item0, null);
		RelativeLayout layout1 = (RelativeLayout)inflater.inflate(R.layout.include_localmedia_item, null);
		views.add(layout0);
		views.add(layout1);
		return views;
	}

	private class ViewHolder1{
		ViewPager pager;

		RelativeLayout bodyLayout;
		TextView label;
		TextView programTime;
		TextView programName;//文件名称
		TextView tv_localmedia_timeinfo;//文件时长
		TextView tv_localmedia_sizeinfo;//文件大小
		ImageView logo;

		ImageView iv_spframe_icon;
		TextView programStatus;
		RelativeLayout rightBgLayout;//滑动返回 右侧的背景图
		LinearLayout leftBgLayout;
		ImageView iv_localmedia_expand;//展开收起三角按钮

		LinearLayout ll_lmitem_pushtv;
	}
}
