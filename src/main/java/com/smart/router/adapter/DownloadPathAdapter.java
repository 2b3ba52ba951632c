/*
 * Lists storage entries for choosing a download path, pairing each LocalFile with the
 * GatewayExternalStorage at the same position to show its name, used and free space in gigabytes,
 * and a chosen or unchosen mark. The row whose full path equals the path given to setPath is drawn
 * as chosen, and getPath hands that path back.
 */
package com.smart.router.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.ecloud.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.List;

public class DownloadPathAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LocalFile> diskList;
	private List<GatewayExternalStorage> diskStorage;
	/**
	 * Bytes per gigabyte, 2^30; both space figures are divided by it for display.
	 */
	private int division = 1024 * 1024 * 1024;
	private String path;

	public DownloadPathAdapter(List<LocalFile> diskList,
			List<GatewayExternalStorage> diskStorage, LayoutInflater inflater) {
		this.diskList = diskList;
		this.diskStorage = diskStorage;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return diskList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return diskList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public String getPath() {
		return path;
	}

	@Override
	public View getView(int arg0, View contentView, ViewGroup arg2) {
		DownloadPathViewHolder dph =null;
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.downpath_item, null);
			dph = new DownloadPathViewHolder(this);
			dph.name = (TextView) contentView
					.findViewById(R.id.disk_name_path);
			dph.spaceText = (TextView) contentView
					.findViewById(R.id.disk_space_total);
			dph.choose = (ImageView) contentView
					.findViewById(R.id.ischoose);
			contentView.setTag(dph);
		} else {
			dph = (DownloadPathViewHolder) contentView.getTag();
		}
		LocalFile store = diskList.get(arg0);
		// Both lists are read at the same index while the count comes from diskList alone, so
		// diskStorage must hold at least as many entries, in matching order.
		GatewayExternalStorage disk = diskStorage.get(arg0);

		dph.name.setText(store.fileName);
		dph.spaceText.setText("已用空间:"
				+ (disk.totalspace - disk.freespace) / division + " G" + ","
				+ "剩余空间:" + disk.freespace / division + " G");
		// With no path set, every row is shown unchosen.
		if (!TextUtils.isEmpty(path) && store.filefullpath.equals(path)) {
			dph.choose.setImageResource(R.drawable.ym_home_choice);
		} else {
			dph.choose.setImageResource(R.drawable.ym_home_unchoice);
		}

		return contentView;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

}
