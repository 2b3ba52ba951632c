/*
 * Binds each mission to a row showing its content text and a join button, reusing recycled rows
 * through a ViewHolder kept as the row's tag.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.MissionInfo;

import java.util.List;

public class MissionAdapter extends IBaseAdapter<MissionInfo> {

	public MissionAdapter(Context context, List<MissionInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MissionInfo info = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(LayoutIds.tv_item_mission, null);

			holder.content = (TextView) convertView
					.findViewById(ViewIds.tv_mission_intro);
			holder.joinBtn = (Button) convertView
					.findViewById(ViewIds.tv_mission_join);
			// Stored in the unkeyed tag slot, so getTag() below returns it without a key.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(info.content);
		// Join clicks go to the hosting context, which must implement View.OnClickListener or the
		// cast throws ClassCastException.
		holder.joinBtn.setOnClickListener((View.OnClickListener) context);
		return convertView;
	}

	class ViewHolder {
		TextView content;
		Button joinBtn;
	}
}
