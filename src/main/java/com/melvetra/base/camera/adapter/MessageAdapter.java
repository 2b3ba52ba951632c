package com.melvetra.base.camera.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartDHMsgPlayAvtivity;
import com.ctc.itv.melvetra.SmartLdMsgPlayAvtivity;
import com.ctc.itv.melvetra.SmartYSMsgPlayAvtivity;
import com.melvetra.base.camera.bean.MessageBean;
import com.melvetra.base.camera.bean.MessageListBean;
import com.melvetra.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 报警消息列表：每行一个日期（日、月或年）和它的消息。点一条消息打开对应品牌的回放页，
 * 摄像机放在 CAM_BUNDLE，消息放在 MSG_BUNDLE
 */
public class MessageAdapter extends BaseAdapter {

	private static final int DAY = 1;
	private static final int MONTH = 2;
	private static final int YEAR = 3;
	private final Context context;
	private final List<MessageListBean> data;
	private final int type;
	private final boolean isDelete;

	public MessageAdapter(Context context, List<MessageListBean> data, int type, boolean isDelete) {
		this.context = context;
		this.data = data;
		this.type = type;
		this.isDelete = isDelete;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ys_message_item, parent, false);
		}
		MessageListBean bean = data.get(position);
		String pattern = type == YEAR ? "yyyy年" : type == MONTH ? "yyyy年MM月" : "yyyy年MM月dd日";
		((TextView) convertView.findViewById(R.id.message_date))
				.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(bean.getDate()));
		LinearLayout files = (LinearLayout) convertView.findViewById(R.id.message_files);
		files.removeAllViews();
		for (final MessageBean message : bean.getFileList()) {
			View item = inflater.inflate(R.layout.ys_message_file, files, false);
			ImageView cover = (ImageView) item.findViewById(R.id.message_cover);
			ImageLoaderUtils.displayImageWithPlaceholder(context, message.getCover(), cover, message.getDefaultCover());
			((TextView) item.findViewById(R.id.message_time))
					.setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(message.getDate()));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(message);
				}
			});
			files.addView(item);
		}
		return convertView;
	}

	private void open(MessageBean message) {
		Class<?> target;
		switch (message.getFrom()) {
		case DAHUA:
			target = SmartDHMsgPlayAvtivity.class;
			break;
		case LANDING:
			target = SmartLdMsgPlayAvtivity.class;
			break;
		default:
			target = SmartYSMsgPlayAvtivity.class;
			break;
		}
		Intent intent = new Intent(context, target);
		putExtra(intent, "CAM_BUNDLE", message.getCameraBean());
		putExtra(intent, "MSG_BUNDLE", message.getMessageBean());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void putExtra(Intent intent, String key, Object value) {
		if (value instanceof Parcelable) {
			intent.putExtra(key, (Parcelable) value);
		} else if (value instanceof Serializable) {
			intent.putExtra(key, (Serializable) value);
		}
	}
}
