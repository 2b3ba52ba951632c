/*
 * Shows each episode's number in a grid cell and marks as selected the cell whose episode number
 * equals the position passed to the constructor.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.Program;

import java.util.List;

public class EpisodeAdapter extends IBaseAdapter<Program> {
	/**
	 * This value is compared with Program.currentEpisode, not with a list index. Constructed with
	 * 3, the cell showing episode 3 is selected wherever it sits in the list.
	 */
	private int episodePosition = -1;

	public EpisodeAdapter(Context context, int position, List<Program> datas) {
		super(context, datas);
		episodePosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(LayoutIds.tv_item_episode_gridview, null);
		TextView number = (TextView) convertView.findViewById(ViewIds.tv_sub_program);
		number.setText(getItem(position).currentEpisode + "");
		if (episodePosition == getItem(position).currentEpisode)
			// 如果是当前正在播放的集数
			number.setSelected(true);
		else
			number.setSelected(false);

		return convertView;
	}

}
