/*
 * Shows an array of java.io.File entries as list rows, each with a file or folder icon, the
 * entry's name, its used and free space in whole gigabytes, and a chosen or unchosen mark. The
 * caller stores a selected absolute path with setPath and can read it back with getPath. getView
 * compares every row's absolute path with that value, so after setPath the list has to be redrawn
 * for the marks to move.
 */
package com.melvetra.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import java.io.File;

public class HomeStoragePhoneAdapter extends BaseAdapter {

	private File[] phoneFile;
	private String path;
	public HomeStoragePhoneAdapter(File[] phoneFile, LayoutInflater inflater) {
		this.inflater = inflater;
		this.phoneFile = phoneFile;
	}
	private LayoutInflater inflater;
	/**
	 * Bytes per gigabyte, 1,073,741,824, which still fits in an int. Dividing a long by it gives a
	 * long with the remainder dropped, so 5,905,580,032 bytes shows as 5 G.
	 */
	private int division= 1024*1024*1024;//将数据转化为G为单位
	private class HomeStoragePhoneViewHolder{
		TextView nameText,spaceText;
		ImageView chooseIcon,fileIcon;
	}
	@Override
	public int getCount() {
		return phoneFile.length;
	}

	@Override
	public Object getItem(int position) {
		return this.phoneFile[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public String getPath() {
		return path;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeStoragePhoneViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.downpath_item,null);
			viewHolder = new HomeStoragePhoneViewHolder();
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.disk_name_path);
			viewHolder.spaceText = (TextView)convertView.findViewById(R.id.disk_space_total);
			viewHolder.chooseIcon = (ImageView)convertView.findViewById(R.id.ischoose);
			viewHolder.fileIcon = (ImageView)convertView.findViewById(R.id.fileicon);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (HomeStoragePhoneViewHolder)convertView.getTag();
		}
		File file = this.phoneFile[position];
		if(file.isFile()){
			viewHolder.fileIcon.setImageResource(R.drawable.ym_home_sto_file);
		}
		else{
			viewHolder.fileIcon.setImageResource(R.drawable.ym_home_sto_folder);
		}
		viewHolder.nameText.setText(file.getName());
		// Used space is the partition's total bytes minus its free bytes, and both are divided the
		// same way below.
		long usedSpace = (file.getTotalSpace()-file.getFreeSpace());
		long freeSpace = file.getFreeSpace();
		viewHolder.spaceText.setText("已用空间:"+(usedSpace/division)
									+" G,"+"剩余空间:"+(freeSpace/division)+" G");
		// With no path set, every row shows the unchosen mark. Otherwise only the row whose
		// absolute path equals it exactly is marked chosen, and the mark is set on every branch so
		// a recycled view never keeps an old mark.
		if(!TextUtils.isEmpty(this.path)){
			if(file.getAbsolutePath().equals(this.path)){
				viewHolder.chooseIcon.setImageResource(R.drawable.ym_home_sto_choose);
			}
			else{
				viewHolder.chooseIcon.setImageResource(R.drawable.ym_home_sto_unchoose);
			}
		}
		else{
			viewHolder.chooseIcon.setImageResource(R.drawable.ym_home_sto_unchoose);
		}
		return convertView;
	}
	public void setPath(String path){
		this.path = path;
	}

}
