/*
 * Shows a list of WinnerInfo records in rows inflated from item_win_history. getView uses the
 * usual holder pattern, so views are looked up only once per row.
 */
package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.WinnerInfo;

import java.util.List;

public class WinnerHistoryAdapter extends IBaseAdapter<WinnerInfo> {
	
	public WinnerHistoryAdapter(Context context, List<WinnerInfo> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WinnerInfo winner = getItem(position);
		ViewHolder holder = null;

		// A new row looks up its four text views once and stores them in a ViewHolder tag. A
		// reused convertView gets its holder back from that tag without another lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_win_history, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.time = (TextView) convertView.findViewById(R.id.activity_time);
			holder.rank = (TextView) convertView.findViewById(R.id.win_rank);
			holder.status = (TextView) convertView.findViewById(R.id.prize_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView time;
		TextView rank;
		TextView status;
	}

}
