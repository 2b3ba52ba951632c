/*
 * Lists LocalFile entries as rows with each entry's fileName and a chosen or unchosen mark, using
 * the same row layout as the disk-choice list. setCheckPath stores the full path of the chosen
 * entry, and getView compares each entry's filefullpath with it. After a change, the list must be
 * redrawn to move the mark.
 */
package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.List;

public class LoaclMoveInfoAdapter extends BaseAdapter {

	private List<LocalFile> diskList;
	private LayoutInflater inflater;
	public LoaclMoveInfoAdapter(LayoutInflater inflater,List<LocalFile> diskList){
		this.inflater=inflater;
		this.diskList=diskList;
	}
	private class LoaclMoveInfoViewHolder{
		ImageView choiceIcon;
		TextView diskName,diskSpace;
	}
	
	/**
	 * Full path of the chosen entry. While it is null, filefullpath.equals returns false for every
	 * row, so all rows show unchosen.
	 */
	private String checkPath;
	@Override
	public int getCount() {
		return diskList.size();
	}

	@Override
	public Object getItem(int position) {
		return diskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getCheckPath() {
		return checkPath;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoaclMoveInfoViewHolder viewHolder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.move_item_layout_home,null);
			viewHolder=new LoaclMoveInfoViewHolder();
			viewHolder.choiceIcon=(ImageView) convertView.findViewById(R.id.diskchoice);
			viewHolder.diskName=(TextView) convertView.findViewById(R.id.disk);
			viewHolder.diskSpace=(TextView) convertView.findViewById(R.id.ym_home_disk_space);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(LoaclMoveInfoViewHolder) convertView.getTag();
		}
		LocalFile file=diskList.get(position);
		// The mark is set on both branches, so a recycled row view does not keep the state of the
		// row it showed before.
		if(file.filefullpath.equals(checkPath)){
			viewHolder.choiceIcon.setImageResource(R.drawable.ym_home_sto_choose);
		}else{
			viewHolder.choiceIcon.setImageResource(R.drawable.ym_home_sto_unchoose);
		}
		viewHolder.diskName.setText(file.fileName);
		return convertView;
	}

	public void setCheckPath(String checkPath) {
		this.checkPath = checkPath;
	}
}
