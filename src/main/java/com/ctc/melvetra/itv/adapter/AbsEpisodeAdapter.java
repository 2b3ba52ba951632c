package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.Program;

import java.util.List;

/** Episodes shown as a list of their numbers and names (programmes whose sub_flag is 2). */
public class AbsEpisodeAdapter extends IBaseAdapter<Program> {

	public AbsEpisodeAdapter(Context context, List<Program> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.tv_item_episode_gridview, null);
		}
		Program program = getItem(position);
		((TextView) convertView.findViewById(ViewIds.tv_sub_program))
				.setText(program.currentEpisode + "  " + (program.programName == null ? "" : program.programName));
		return convertView;
	}
}
