/*
 * Feeds a list view with one row per AppItem, each showing an icon and the item's name, and reuses
 * inflated rows through a holder kept in each view's tag. setList swaps in a new list without
 * redrawing, so the caller has to notify the adapter before the view shows it.
 */
package com.smart.router.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.router.entity.AppItem;

import java.util.List;

public class ApplistAdapter extends BaseAdapter {

	private List<AppItem> listData;

	private LayoutInflater inflater;

	public ApplistAdapter(LayoutInflater inflater, List<AppItem> listData) {
		this.inflater = inflater;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplistViewHolder applistViewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// its tag, so every row passed in must have been inflated here.
		if (convertView == null) {
			applistViewHolder = new ApplistViewHolder(this);
			convertView = inflater
					.inflate(R.layout.gate_intel_item, null);
			applistViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.app_icon);
			applistViewHolder.name = (TextView) convertView
					.findViewById(R.id.app_name);
			convertView.setTag(applistViewHolder);
		} else {
			applistViewHolder = (ApplistViewHolder) convertView.getTag();
		}
		AppItem applistItem = listData.get(position);
		String store_icon_path = applistItem.getStore_icon_path();
		ViewGroup.LayoutParams pams = applistViewHolder.icon.getLayoutParams();
		// Prefer the stored icon file; fall back to the local resource, then the default icon
		if (applistItem.getResbgId2() == -1 && store_icon_path != null
				&& !store_icon_path.equals("")) {
			// A resource id of -1 marks an item with no drawable; decodeFile yields null when the
			// file can't be read or decoded, which leaves the icon blank instead of falling back.
			applistViewHolder.icon.setLayoutParams(pams);
			Bitmap bitmap = BitmapFactory.decodeFile(store_icon_path);
			applistViewHolder.icon.setImageBitmap(bitmap);
		} else if (applistItem.getResbgId2() != -1) {
			applistViewHolder.icon.setImageResource(applistItem.getResbgId2());

		} else {
			applistViewHolder.icon.setImageResource(R.drawable.gateway_icon_default);
		}

		applistViewHolder.name.setText(applistItem.getName());
		return convertView;
	}

	public void setList(List<AppItem> list) {
		this.listData = list;
	}
}
