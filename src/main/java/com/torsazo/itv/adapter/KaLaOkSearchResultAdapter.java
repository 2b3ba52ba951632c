package com.torsazo.itv.adapter;

import android.content.Context;

import com.ctc.melvetra.itv.data.ActorData;

import java.util.List;

/**
 * 卡拉OK搜索界面 歌手搜索结果: the singers found by name, one row each, shown as the hot singers are.
 */
public class KaLaOkSearchResultAdapter extends KaLaOkHotActorAdapter {

	public KaLaOkSearchResultAdapter(Context context, List<ActorData> objects) {
		super(context, objects);
	}
}
