/*
 * Lists local storage locations as java.io.File entries, each row showing a file or folder icon,
 * the name, the used and free space of the volume holding it in gigabytes, and a mark on the entry
 * whose absolute path equals the path given to setPath. Rows reuse their views through a holder
 * kept in the view's tag.
 */
package com.smart.router.adapter;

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

	private LayoutInflater inflater;
	private File[] phoneFile;
	private String path;
	/**
	 * 2^30 bytes per gigabyte.
	 */
	private int division = 1024 * 1024 * 1024;

	public HomeStoragePhoneAdapter(File[] phoneFile, LayoutInflater inflater) {
		this.phoneFile = phoneFile;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return phoneFile.length;
	}

	@Override
	public Object getItem(int index) {
		return phoneFile[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public String getPath() {
		return path;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		HomeStoragePhoneViewHolder hph = null;
		if (null == view) {
			view = inflater.inflate(R.layout.downpath_item, null);
			hph = new HomeStoragePhoneViewHolder(this);
			hph.name = (TextView) view.findViewById(R.id.disk_name_path);
			hph.space = (TextView) view.findViewById(R.id.disk_space_total);
			hph.choose = (ImageView) view.findViewById(R.id.ischoose);
			hph.icon = (ImageView) view.findViewById(R.id.fileicon);
			view.setTag(hph);
		} else {
			hph = (HomeStoragePhoneViewHolder) view.getTag();
		}

		File file = phoneFile[index];
		if(file.isFile()){
			hph.icon.setImageResource(R.drawable.ym_home_sto_file);
		}else{
			hph.icon.setImageResource(R.drawable.ym_home_sto_folder);
		}
		hph.name.setText(file.getName());
		// Long division by 2^30 drops the fraction, e.g. 1,610,612,736 free bytes show as 1 G; the
		// space is read from the file system on each bind.
		hph.space.setText("已用空间:"
				+ (file.getTotalSpace() - file.getFreeSpace()) / division
				+ " G" + "," + "剩余空间:" + file.getFreeSpace() / division + " G");
		// A null or empty path shows every row unchosen.
		if (TextUtils.isEmpty(path)) {
			hph.choose.setImageResource(R.drawable.ym_home_unchoice);
		} else {
			if (file.getAbsolutePath().equals(path)) {
				hph.choose.setImageResource(R.drawable.ym_home_choice);
			} else {
				hph.choose.setImageResource(R.drawable.ym_home_unchoice);
			}
		}

		return view;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
