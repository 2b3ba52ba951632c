package com.torsazo.itv.adapter;

import com.ctc.melvetra.itv.adapter.IBaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.ActorData;

import java.util.List;

/**
 * 卡拉OK搜索界面 热门歌手: one cell per singer, showing the name.
 */
public class KaLaOkHotActorAdapter extends IBaseAdapter<ActorData> {

	public KaLaOkHotActorAdapter(Context context, List<ActorData> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_kalaok_search_hotactor, null);
		}
		TextView singername = (TextView) convertView.findViewById(R.id.tv_kalaok_hotsearch_actorname);
		singername.setText(getItem(position).getActorName().trim());
		return convertView;
	}
}
