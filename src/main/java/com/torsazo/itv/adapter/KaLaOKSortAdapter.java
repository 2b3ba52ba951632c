/*
 * Shows actors grouped under keys: each outer row holds a key as its title and a non-scrolling
 * grid of that key's actor names. The keys array sets the row order and the map supplies each
 * row's actors. A click inside any inner grid is passed out with the row's key and the cell's
 * position, to the listener set through setGridViewItemClickListener.
 */
package com.torsazo.itv.adapter;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.ActorData;
import com.ctc.melvetra.itv.widget.NoScrollGridView;

import java.util.List;
import java.util.Map;

public class KaLaOKSortAdapter extends BaseAdapter{

	private Context context;
	private Map<String, List<ActorData>> actorDatas;
	/**
	 * Gives the row order. Each entry's toString() must be a key in the map, because getView looks
	 * the list up by that string.
	 */
	private Object[] keys;
	private OnGridViewItemClickListener gridViewItemClickListener;
	
	public KaLaOKSortAdapter(Context context, Map<String ,List<ActorData>> actorDatas, Object[] objs) {
		this.context = context;
		this.actorDatas = actorDatas;
		this.keys = objs;
	}
	
	@Override
	public int getCount() {
		// The count comes from the map while rows are indexed through keys, so keys needs at least
		// as many entries as the map.
		return actorDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return actorDatas.get(keys[position]);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_kalaok_sortlv, null);
			holder.tv_kalaok_sortlv_itemtitle = (TextView) convertView.findViewById(R.id.tv_kalaok_sortlv_itemtitle);
			holder.nsgv_kalaok_sortlv_itemcontent = (NoScrollGridView) convertView.findViewById(R.id.nsgv_kalaok_sortlv_itemcontent);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String key = keys[position].toString();
		holder.tv_kalaok_sortlv_itemtitle.setText(key);
		// A fresh inner adapter is built on every bind, so a recycled row always shows the current
		// key's actors.
		holder.nsgv_kalaok_sortlv_itemcontent.setAdapter(new MyAdapter(actorDatas.get(key)));
		holder.nsgv_kalaok_sortlv_itemcontent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A listener must be set before any click. The position here is the cell inside
				// the inner grid, not the outer row.
				gridViewItemClickListener.onGridviewClick(key, position);
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView tv_kalaok_sortlv_itemtitle;
		NoScrollGridView nsgv_kalaok_sortlv_itemcontent;
		/**
		 * Only the inner grid's cells use this field; they share this holder class with the outer
		 * rows.
		 */
		TextView singername;
	}
	
	private class MyAdapter extends BaseAdapter{

		private List<ActorData> actorDatas;
		
		public MyAdapter(List<ActorData> actorDatas) {
			this.actorDatas = actorDatas;
		}

		@Override
		public int getCount() {
			return actorDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return actorDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_kalaok_search_hotactor, null);
				holder.singername = (TextView) convertView.findViewById(R.id.tv_kalaok_hotsearch_actorname);
				// Inner cells keep their holder under a keyed tag, while outer rows use the plain
				// tag.
				convertView.setTag(R.id.tag_holder, holder);
			}else{
				holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
			}
			holder.singername.setText(actorDatas.get(position).getActorName().trim());
			return convertView;
		}
		
	}
	
	public interface OnGridViewItemClickListener{
		public void onGridviewClick(String letter, int position);
	}
	
	/**
	 * This listener receives every inner-grid click from all rows.
	 */
	public void setGridViewItemClickListener(OnGridViewItemClickListener gridViewItemClickListener){
		this.gridViewItemClickListener = gridViewItemClickListener;
	}
}
