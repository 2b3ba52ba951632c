package com.calvanix.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 手机文件列表：文件夹可打开，文件可勾选；勾选按文件名记录。
 */
public class CloudSpaceAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	public List<File> fileList;
	public List<String> checkeds = new ArrayList<String>();

	public CloudSpaceAdapter(Context context, List<File> files) {
		this.inflater = LayoutInflater.from(context);
		this.fileList = files;
	}

	public void selectAll() {
		checkeds.clear();
		for (File file : fileList) {
			if (!file.isDirectory()) {
				checkeds.add(file.getName());
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelectedAll() {
		checkeds.clear();
		notifyDataSetChanged();
	}

	public boolean isChecked() {
		return !checkeds.isEmpty();
	}

	public int getCheckedCount() {
		return checkeds.size();
	}

	/** 勾选或取消勾选一个文件。 */
	public void setCheckId(String name) {
		if (!checkeds.remove(name)) {
			checkeds.add(name);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_file_list, parent, false);
		}
		File file = fileList.get(position);
		((TextView) convertView.findViewById(R.id.fileName)).setText(file.getName());
		((ImageView) convertView.findViewById(R.id.file_icon))
				.setImageResource(file.isDirectory() ? R.drawable.ym_home_sto_folder : R.drawable.ym_home_sto_file);
		TextView time = (TextView) convertView.findViewById(R.id.file_time);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.home_sto_choose);
		convertView.findViewById(R.id.nextOrchoose).setVisibility(file.isDirectory() ? View.VISIBLE : View.GONE);
		check.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
		check.setClickable(false);
		check.setChecked(checkeds.contains(file.getName()));
		time.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified())));
		return convertView;
	}
}
