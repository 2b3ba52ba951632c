/*
 * Feeds a list of rows built from one layout, each with an icon, a name and an arrow, and reuses
 * row views through a holder kept in the view tag. Rows are filled only when the type given to the
 * constructor is "local". In that case each item is cast to LocalFile, and its fileType picks the
 * icon.
 */
package com.melvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.List;

/**
 * 传输控制界面和本地存储界面adapter
 */
public class TransportLocalAdapter extends BaseAdapter {

	private List<?> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null, since getView calls equals on it.
	 */
	private String type = null;
	
	public TransportLocalAdapter(Context context, List<?> list,
			LayoutInflater inflater,  String type) {
		super();
		this.context = context;
		this.list = list;
		this.inflater = inflater;
		LayoutInflater.from(this.context);
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new FileItemViewHolder();
			convertView = inflater.inflate(R.layout.file_item_home_sto, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.file_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.fileName);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.nextOrchoose);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileItemViewHolder) convertView.getTag();
		}
		if (type.equals("local")) {
			LocalFile sf = (LocalFile) this.list.get(position);
			viewHolder.name.setText(sf.fileName);
			// Shown first because a reused row may still have the arrow hidden from an earlier
			// item; only fileType 0 hides it again.
			viewHolder.arrow.setVisibility(View.VISIBLE);
			// A fileType other than -1, 0 or 1 sets no icon, so a reused row keeps its previous
			// icon.
			switch (sf.fileType) {
			case -1:
				viewHolder.icon
						.setImageResource(R.drawable.ym_home_disk);
				break;
			case 0:
				viewHolder.icon
						.setImageResource(R.drawable.ym_home_sto_file);
				viewHolder.arrow.setVisibility(View.GONE);
				break;
			case 1:
				viewHolder.icon
						.setImageResource(R.drawable.ym_home_sto_folder);

				break;
			}

		}
		return convertView;
	}

    /** The views of one row, found once. */
    static class FileItemViewHolder {
        ImageView icon;
        TextView name;
        ImageView arrow;
    }
}
