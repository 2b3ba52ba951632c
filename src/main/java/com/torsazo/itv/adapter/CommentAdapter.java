/*
 * Displays comments with the backing list reversed: getItem maps each row position to the mirrored
 * index. getView binds nickname, content, time and avatar through a ViewHolder stored as the row's
 * plain tag, and hides the divider on the top row.
 */
package com.torsazo.itv.adapter;


import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.CommentData;

import java.util.List;

public class CommentAdapter extends IBaseAdapter<CommentData> {

	public CommentAdapter(Context context, List<CommentData> objects) {
		super(context, objects);
	}

	@Override
	public CommentData getItem(int position) {
		// With 5 comments, position 0 reads index 4 and position 4 reads index 0; getView goes
		// through this override, so the reversal applies to every row.
		int reverseIndex = getCount() - 1 - position;
		return super.getItem(reverseIndex);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment_list, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.user_comment);
			holder.time = (TextView) convertView.findViewById(R.id.edit_time);
			holder.divider = (RelativeLayout) convertView
					.findViewById(R.id.divider_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentData data = getItem(position);
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		if (data != null) {

			// data.userInfo and its nickname must be non-null here; any nickname containing the
			// marker text is shown as the marker alone.
			if (data.userInfo.nickname.contains("米花网友")) {//昵称中含有“米花网友”时只显示“米花网友”
				holder.name.setText("米花网友");
			} else {
				holder.name.setText("" + data.userInfo.nickname);
			}

			holder.content.setText("" + data.content);
			holder.time.setText("" + data.time);
			loadImage(holder.head, data.userInfo.headPhoto,
					R.drawable.user_icon_default);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
		RelativeLayout divider;
	}

}
