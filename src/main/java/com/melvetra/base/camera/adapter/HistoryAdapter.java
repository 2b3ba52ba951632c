package com.melvetra.base.camera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.melvetra.base.camera.activity.BaseHistoryActivity;
import com.melvetra.base.camera.activity.HistoryImageActivity;
import com.melvetra.base.camera.bean.HistoryBean;
import com.melvetra.base.camera.bean.HistoryListBean;
import com.melvetra.utils.ImageLoaderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册和录像列表：每行一个日期和它的文件。点图片全屏显示，点录像交给系统播放；
 * 选择模式下点文件勾选，勾选的进入 BaseHistoryActivity.delectList
 */
public class HistoryAdapter extends BaseAdapter {

	private final Context context;
	private List<HistoryListBean> data = new ArrayList<HistoryListBean>();
	private int type;
	private boolean isDelete;

	public HistoryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HistoryListBean> data, int type, boolean isDelete) {
		this.data = data == null ? new ArrayList<HistoryListBean>() : data;
		this.type = type;
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}

	public void setDel(boolean isDelete) {
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HistoryListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String title(HistoryListBean bean) {
		String pattern;
		switch (type) {
		case BaseHistoryActivity.MONTH:
			pattern = "yyyy年MM月";
			break;
		case BaseHistoryActivity.YEAR:
			pattern = "yyyy年";
			break;
		case BaseHistoryActivity.MOV:
			pattern = "HH:00";
			break;
		default:
			pattern = "yyyy年MM月dd日";
			break;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(bean.getDate());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ys_history_item, parent, false);
		}
		HistoryListBean bean = data.get(position);
		((TextView) convertView.findViewById(R.id.history_date)).setText(title(bean));
		LinearLayout files = (LinearLayout) convertView.findViewById(R.id.history_files);
		files.removeAllViews();
		for (final HistoryBean file : bean.getFileList()) {
			View item = inflater.inflate(R.layout.ys_history_file, files, false);
			ImageView cover = (ImageView) item.findViewById(R.id.history_cover);
			if (file.getType() == 2 && file.getCover() != null) {
				ImageLoaderUtils.displayImageWithPlaceholder(context, "file://" + file.getCover().getAbsolutePath(),
						cover, file.getDefaultCover());
			} else {
				cover.setImageResource(file.getDefaultCover());
			}
			item.findViewById(R.id.history_play).setVisibility(file.getType() == 1 ? View.VISIBLE : View.GONE);
			final CheckBox check = (CheckBox) item.findViewById(R.id.history_check);
			check.setVisibility(isDelete ? View.VISIBLE : View.GONE);
			check.setChecked(BaseHistoryActivity.delectList.contains(file));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !BaseHistoryActivity.delectList.contains(file)) {
						BaseHistoryActivity.delectList.add(file);
					} else if (!isChecked) {
						BaseHistoryActivity.delectList.remove(file);
					}
				}
			});
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDelete) {
						check.setChecked(!check.isChecked());
					} else {
						open(file);
					}
				}
			});
			files.addView(item);
		}
		return convertView;
	}

	private void open(HistoryBean file) {
		Intent intent;
		if (file.getType() == 1) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file.getFile()), "video/*");
		} else {
			intent = new Intent(context, HistoryImageActivity.class);
			intent.putExtra("file", file.getFile());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
