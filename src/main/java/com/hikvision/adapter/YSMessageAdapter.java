package com.hikvision.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.hikvision.activity.YSMessageActivity;
import com.hikvision.activity.YSMsgMediaActivity;
import com.hikvision.bean.MessageListBean;
import com.hikvision.bean.YSAlarmBean;
import com.melvetra.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 萤石报警消息列表：每行一个日期（line2 年月加 line1 日）和它的报警。点一条报警打开
 * YSMsgMediaActivity 回放报警录像；选择模式下点报警勾选，报警号进入 YSMessageActivity.delectList
 */
public class YSMessageAdapter extends BaseAdapter {

	private final Context context;
	private final List<MessageListBean> data;
	private boolean isDelect;

	public YSMessageAdapter(Context context, List<MessageListBean> data, boolean isDelect) {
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
	public MessageListBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ys_message_item, parent, false);
		}
		MessageListBean bean = data.get(position);
		((TextView) convertView.findViewById(R.id.message_date)).setText(text(bean.getLine2()) + text(bean.getLine1()));
		LinearLayout files = (LinearLayout) convertView.findViewById(R.id.message_files);
		files.removeAllViews();
		for (final YSAlarmBean alarm : bean.getBeanList()) {
			View item = inflater.inflate(R.layout.ys_message_file, files, false);
			ImageLoaderUtils.displayImageWithPlaceholder(context, alarm.getAlarmPicUrl(),
					(ImageView) item.findViewById(R.id.message_cover), R.drawable.ys_logo);
			((TextView) item.findViewById(R.id.message_time)).setText(text(alarm.getAlarmStart()));
			final CheckBox check = (CheckBox) item.findViewById(R.id.message_check);
			check.setVisibility(isDelect ? View.VISIBLE : View.GONE);
			check.setChecked(YSMessageActivity.delectList.contains(alarm.getAlarmId()));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !YSMessageActivity.delectList.contains(alarm.getAlarmId())) {
						YSMessageActivity.delectList.add(alarm.getAlarmId());
					} else if (!isChecked) {
						YSMessageActivity.delectList.remove(alarm.getAlarmId());
					}
				}
			});
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDelect) {
						check.setChecked(!check.isChecked());
					} else {
						Intent intent = new Intent(context, YSMsgMediaActivity.class);
						intent.putExtra("CameraInfo", YSMessageActivity.cameraInfo);
						intent.putExtra("AlarmInfo", alarm);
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
