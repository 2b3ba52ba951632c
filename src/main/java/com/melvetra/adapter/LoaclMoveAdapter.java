/*
 * Lists MoveDiskInfo entries as rows showing each disk name and a chosen or unchosen mark. The
 * caller sets the chosen path with setCheckPath and reads it with getCheckPath. getView marks a
 * row chosen only when the entry's getPath equals that string, so the list must be redrawn after a
 * change.
 */
package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.MoveDiskInfo;

import java.util.List;

public class LoaclMoveAdapter extends BaseAdapter {

	private List<MoveDiskInfo> diskList;
	private LayoutInflater inflater;
	public LoaclMoveAdapter(LayoutInflater inflater,List<MoveDiskInfo> diskList){
		this.inflater=inflater;
		this.diskList=diskList;
	}
	private class LoaclMoveViewHolder{
		ImageView choiceIcon;
		TextView diskName,diskSpace;
	}
	/**
	 * Path of the chosen entry. While it is null, the equals test in getView is false for every
	 * row, so no row is marked.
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
		LoaclMoveViewHolder viewHolder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.move_item_layout_home,null);
			viewHolder=new LoaclMoveViewHolder();
			viewHolder.choiceIcon=(ImageView) convertView.findViewById(R.id.diskchoice);
			viewHolder.diskName=(TextView) convertView.findViewById(R.id.disk);
			viewHolder.diskSpace=(TextView) convertView.findViewById(R.id.ym_home_disk_space);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(LoaclMoveViewHolder) convertView.getTag();
		}
		MoveDiskInfo file=diskList.get(position);
		// The icon is set on both branches, so a recycled row view does not keep the mark of the
		// row it showed before.
		if(file.getPath().equals(checkPath)){
			viewHolder.choiceIcon.setImageResource(R.drawable.ym_home_sto_choose);
		}else{
			viewHolder.choiceIcon.setImageResource(R.drawable.ym_home_sto_unchoose);
		}
		viewHolder.diskName.setText(file.getDiskName());
		return convertView;
	}

	public void setCheckPath(String checkPath) {
		this.checkPath = checkPath;
	}
}
