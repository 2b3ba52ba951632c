package com.hikvision.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.activity.YSScreenshotActivity;
import com.hikvision.bean.FileListBean;
import com.melvetra.base.camera.activity.HistoryImageActivity;
import com.melvetra.utils.ImageLoaderUtils;

import java.io.File;
import java.util.List;

/**
 * 萤石截图和录像列表：每行一个日期和它的文件（相对 SD卡/VideoGo/ 的路径）。
 * 点图片全屏显示；选择模式下点文件勾选，勾选的进入 YSScreenshotActivity.delectList
 */
public class YSScerrnshotAdapter extends BaseAdapter {

	private static final String ROOT = Environment.getExternalStorageDirectory().toString() + File.separator
			+ "VideoGo" + File.separator;
	private final Context context;
	private final List<FileListBean> data;
	private boolean isDelect;

	public YSScerrnshotAdapter(Context context, List<FileListBean> data, boolean isDelect) {
		this.context = context;
		this.data = data;
		this.isDelect = isDelect;
	}

	public void setDel(boolean isDelect) {
		this.isDelect = isDelect;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FileListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ys_history_item, parent, false);
		}
		FileListBean bean = data.get(position);
		((TextView) convertView.findViewById(R.id.history_date)).setText(bean.getDate());
		LinearLayout files = (LinearLayout) convertView.findViewById(R.id.history_files);
		files.removeAllViews();
		for (final String path : bean.getFileList()) {
			View item = inflater.inflate(R.layout.ys_history_file, files, false);
			ImageLoaderUtils.displayImageWithPlaceholder(context, "file://" + ROOT + path,
					(ImageView) item.findViewById(R.id.history_cover), R.drawable.ys_logo);
			item.findViewById(R.id.history_play).setVisibility(View.GONE);
			final CheckBox check = (CheckBox) item.findViewById(R.id.history_check);
			check.setVisibility(isDelect ? View.VISIBLE : View.GONE);
			check.setChecked(YSScreenshotActivity.delectList.contains(path));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !YSScreenshotActivity.delectList.contains(path)) {
						YSScreenshotActivity.delectList.add(path);
					} else if (!isChecked) {
						YSScreenshotActivity.delectList.remove(path);
					}
				}
			});
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDelect) {
						check.setChecked(!check.isChecked());
					} else {
						Intent intent = new Intent(context, HistoryImageActivity.class);
						intent.putExtra("file", new File(ROOT + path));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			files.addView(item);
		}
		return convertView;
	}
}
