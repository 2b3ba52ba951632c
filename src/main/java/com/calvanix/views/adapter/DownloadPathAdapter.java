/*
 * Backs a list of storage disks for picking a download path: one row per LocalFile in diskList,
 * with used and free space read from the GatewayExternalStorage at the same index in diskStorage.
 * The chosen disk is held as a full path string. setPath toggles it, and getView gives the row
 * whose filefullpath equals it the "choose" icon and every other row the "unchoose" icon. setPath
 * does not redraw the list, so the caller must refresh it before the icons change.
 */
package com.calvanix.views.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadPathAdapter extends BaseAdapter {

	private List<LocalFile> diskList;
	private List<GatewayExternalStorage> diskStorage;
	private LayoutInflater inflater;
	/**
	 * Bytes per GB (1024 × 1024 × 1024 = 1073741824), used to turn the storage byte counts into
	 * gigabytes.
	 */
	private float division = 1024 * 1024 * 1024f;
	private DecimalFormat numFormat;
	private int clickPosition = -1;
	private String path;
	private boolean ischeck = false;

	public DownloadPathAdapter(List<LocalFile> diskList,
			List<GatewayExternalStorage> diskStorage, LayoutInflater inflater) {
		this.diskList = diskList;
		this.diskStorage = diskStorage;
		this.inflater = inflater;
		// The pattern always prints two decimals and at least one integer digit, so half a
		// gigabyte shows as "0.50".
		this.numFormat = new DecimalFormat("##0.00");
	}
	

	public String getPath() {
		return path;
	}

	/**
	 * Passing the path already selected clears it to null, and any other path replaces it. The
	 * argument must be non-null, because equals is called on it.
	 */
	public void setPath(String path) {
	    if(path.equals(this.path)){
	    	this.path = null;
		}else {
			this.path = path;
		}
		
	}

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiskItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.downpath_item, null);
			itemHolder = new DiskItemHolder();
			 itemHolder.nameText = (TextView) convertView
			 .findViewById(R.id.disk_name_path);
			 itemHolder.spaceText = (TextView) convertView
			 .findViewById(R.id.disk_space_total);
			itemHolder.checkIcon = (ImageView) convertView.findViewById(R.id.ischoose);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (DiskItemHolder) convertView.getTag();
		}
	    LocalFile localFile = diskList.get(position);
		// diskStorage must be at least as long as diskList and aligned with it by index, or this
		// lookup throws.
		GatewayExternalStorage externalStorage = diskStorage.get(position);
		 itemHolder.nameText.setText(localFile.fileName);
		 itemHolder.checkIcon.setVisibility(View.VISIBLE);
		 // Used space is total minus free. For example, a total of 2147483648 and a free count of
		 // 536870912 bytes give 1610612736 / 1073741824 = 1.50 GB used and 0.50 GB free.
		 itemHolder.spaceText.setText("已用空间:"+numFormat.format((externalStorage.totalspace-externalStorage.freespace)/ division)
		 +" GB , 剩余空间:"+numFormat.format(externalStorage.freespace/ division)+" GB");
		 itemHolder.spaceText.setVisibility(View.VISIBLE);
		// An empty or null path matches no row, so after setPath clears the selection every row
		// shows the unchoose icon.
		if(!TextUtils.isEmpty(path)&&localFile.filefullpath.equals(path)){
			itemHolder.checkIcon.setImageResource(R.drawable.ym_home_sto_choose);
		}else {
			  itemHolder.checkIcon.setImageResource(R.drawable.ym_home_sto_unchoose);
		  }
		return convertView;
	}

    public boolean isCheck() {
		return ischeck;
	}

	public int getClickPosition() {
		return clickPosition;
	}


	private class DiskItemHolder {
		TextView nameText;
		TextView spaceText;
		ImageView checkIcon;
	}


}
