/*
 * Binds a song list on IBaseAdapter, showing song and singer names, phone and TV availability
 * icons, a marker on the playing row, and a set of operation views. Two adapter-wide states drive
 * the rows: whether the operation views are shown, and which position is playing. Each setter
 * stores its value and calls notifyDataSetChanged so that visible rows are bound again. Clicks on
 * the top operation go to the adapter's context, which must implement View.OnClickListener, or the
 * cast in getView throws ClassCastException.
 */
package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.SongDatas;

import java.util.List;

public class MySongsAdapter extends IBaseAdapter<SongDatas> {
	/**
	 * Applies to every row at once, not to single songs.
	 */
	private boolean isOperShow = false;
	/**
	 * -1 matches no position, since positions start at 0, so no row is marked until setPlayPanShow
	 * is called.
	 */
	private int currentPlayPosition = -1;
	public MySongsAdapter(Context context, List<SongDatas> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongDatas songDatas = getItem(position);
		ViewHolder1 holder = null;
		// The holder is stored under R.id.tag_holder, so a recycled row skips the findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder1();
			convertView = inflater.inflate(R.layout.item_kalaok_mysongs, null);
			holder.iv_kalaok_mysongs_playstatus = (ImageView) convertView.findViewById(R.id.iv_kalaok_mysongs_playstatus);
			holder.tv_kalaok_mysongs_songname = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_songname);
			holder.tv_kalaok_mysongs_phoneicon = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_phoneicon);
			holder.tv_kalaok_mysongs_tvicon = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_tvicon);
			holder.tv_kalaok_mysongs_singername = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_singername);

			holder.tv_kalaok_mysongs_topoper = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_topoper);
			holder.tv_kalaok_mysongs_deloper = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_deloper);
			holder.tv_kalaok_mysongs_dragoper = (TextView) convertView.findViewById(R.id.tv_kalaok_mysongs_dragoper);
			convertView.setTag(R.id.tag_holder, holder);
		} else {
			holder = (ViewHolder1) convertView.getTag(R.id.tag_holder);
		}
		
		holder.tv_kalaok_mysongs_songname.setText(songDatas.getSongName());
		holder.tv_kalaok_mysongs_singername.setText(songDatas.getActorName());
		// Only the value 1 counts as available; any other value shows the unable icon. The same
		// rule holds for the TV source check below.
		if(songDatas.getIsPhoneSource() == 1){
			holder.tv_kalaok_mysongs_phoneicon.setBackgroundResource(R.drawable.kalaok_songdetail_phone_able);
		}else{
			holder.tv_kalaok_mysongs_phoneicon.setBackgroundResource(R.drawable.kalaok_songdetail_phone_unable);
		}
		if(songDatas.getIsTVSource() == 1){
			holder.tv_kalaok_mysongs_tvicon.setBackgroundResource(R.drawable.kalaok_songdetail_tv_able);
		}else{
			holder.tv_kalaok_mysongs_tvicon.setBackgroundResource(R.drawable.kalaok_songdetail_tv_unable);
		}
		// All three operation views are switched together, and GONE removes them from the layout
		// when they are hidden.
		if(isOperShow){
			holder.tv_kalaok_mysongs_topoper.setVisibility(View.VISIBLE);
			holder.tv_kalaok_mysongs_deloper.setVisibility(View.VISIBLE);
			holder.tv_kalaok_mysongs_dragoper.setVisibility(View.VISIBLE);
		}else{
			holder.tv_kalaok_mysongs_topoper.setVisibility(View.GONE);
			holder.tv_kalaok_mysongs_deloper.setVisibility(View.GONE);
			holder.tv_kalaok_mysongs_dragoper.setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
		// when the playing row changes.
		if(currentPlayPosition == position){
			holder.iv_kalaok_mysongs_playstatus.setVisibility(View.VISIBLE);
		}else{
			holder.iv_kalaok_mysongs_playstatus.setVisibility(View.INVISIBLE);
		}
		// The song is tagged onto the button so the shared click handler can tell which row was
		// clicked. Only the top operation view is given a listener here.
		holder.tv_kalaok_mysongs_topoper.setTag(R.id.tag_holder_songDetail, songDatas);
		holder.tv_kalaok_mysongs_topoper.setOnClickListener((View.OnClickListener)context);
		return convertView;
	}
	
	/**
	 * Pass true to show the operation views on all rows, or false to hide them.
	 */
	public void setOperViewsShow(boolean isOperShow){
		this.isOperShow = isOperShow;
		notifyDataSetChanged();
	}

	//设置正在播放的条目的图标
	public void setPlayPanShow(int currentPlayPosition) {
		// Compared with adapter positions in getView; passing -1 clears the marker from all rows.
		this.currentPlayPosition = currentPlayPosition;
		notifyDataSetChanged();
	}
	private static class ViewHolder1 {
		TextView tv_kalaok_mysongs_songname;
		TextView tv_kalaok_mysongs_tvicon;
		TextView tv_kalaok_mysongs_phoneicon;
		TextView tv_kalaok_mysongs_singername;
		TextView tv_kalaok_mysongs_dragoper;
		TextView tv_kalaok_mysongs_deloper;
		TextView tv_kalaok_mysongs_topoper;
		ImageView iv_kalaok_mysongs_playstatus;

	}

}
