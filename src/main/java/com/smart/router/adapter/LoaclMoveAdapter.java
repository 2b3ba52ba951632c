/*
 * Lists MoveDiskInfo entries as rows showing a disk name and a chosen or unchosen mark, for
 * picking one target disk. The chosen row is the one whose path equals checkPath, set through
 * setCheckPath and read back through getCheckPath; rows reuse their views through a holder in the
 * tag.
 */
package com.smart.router.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.router.entity.MoveDiskInfo;

import java.util.List;

public class LoaclMoveAdapter extends BaseAdapter {
	private List<MoveDiskInfo> diskList;
	private LayoutInflater inflater;
	private String checkPath;

	public LoaclMoveAdapter(LayoutInflater inflater, List<MoveDiskInfo> diskList) {
		super();
		this.inflater = inflater;
		this.diskList = diskList;

	}

	public String getCheckPath() {
		return checkPath;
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

	@Override
	public View getView(int arg0, View contentView, ViewGroup arg2) {
		LocalMoveViewHolder lmh = null;
		if (null == contentView) {
			contentView = inflater.inflate(
					R.layout.move_item_layout_home, null);
			lmh = new LocalMoveViewHolder(this);
			lmh.choice = (ImageView) contentView
					.findViewById(R.id.diskchoice);
			lmh.diskName = (TextView) contentView
					.findViewById(R.id.disk);
			lmh.space = (TextView) contentView
					.findViewById(R.id.ym_home_disk_space);
			contentView.setTag(lmh);
		} else {
			lmh = (LocalMoveViewHolder) contentView.getTag();
		}

		MoveDiskInfo disk = diskList.get(arg0);
		// Each disk path must be non-null; checkPath may be null, which leaves every row unchosen
		// because equals returns false for null.
		if (disk.getPath().equals(checkPath)) {
			lmh.choice.setImageResource(R.drawable.ym_home_choice);
		} else {
			lmh.choice.setImageResource(R.drawable.ym_home_unchoice);
		}
		lmh.diskName.setText(disk.getDiskName());
		return contentView;
	}

	/**
	 * Only stores the path; rows show the new mark once the adapter is notified.
	 */
	public void setCheckPath(String checkPath) {
		this.checkPath = checkPath;
	}
}
