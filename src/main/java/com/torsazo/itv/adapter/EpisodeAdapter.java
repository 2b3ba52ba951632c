/*
 * Fills a grid with one cell per Program, each cell showing that program's episode number and
 * marked selected when it matches the episode passed to the constructor.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Program;

import java.util.List;

public class EpisodeAdapter extends IBaseAdapter<Program>{

	/**
	 * Holds the episode number to highlight. It is compared with each Program's currentEpisode,
	 * not with list positions.
	 */
	private int episodePosition = -1;
	
	public EpisodeAdapter(Context context, int currentEpisode, List<Program> objects) {
		super(context, objects);
		episodePosition = currentEpisode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_episode_gridview,
				null);
		
		TextView tvTextView = (TextView) view.findViewById(R.id.sub_program);
		tvTextView.setText(getItem(position).currentEpisode + "");
		
		// Only the cell whose episode equals episodePosition is selected; with currentEpisode 3,
		// only cells showing 3 are marked.
		tvTextView.setSelected(episodePosition == getItem(position).currentEpisode);
		
		return view;
	}

}
