/*
 * Lists LocalServer provinces and marks as selected the check box of the one equal to the
 * LOCALPROVINCE value stored through SharedPreferManager. While drawing, it remembers that row's
 * box and position, which callers can read or overwrite through the accessors. Rows reuse
 * convertView through a holder stored as a keyed tag, and the backgrounds differ for the first,
 * last and middle rows.
 */
package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalServer;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import java.util.List;

public class ProvinceAdapter extends IBaseAdapter<LocalServer>
{

	/**
	 * Set only while rows are drawn, so it refers to the last matching row drawn; a recycled view
	 * may later show another province.
	 */
	private ImageView lastSelectedBox;
	private int lastSelectedIndex;

	public ProvinceAdapter(Context context, List<LocalServer> objects)
	{
		super(context, objects);
	}

	public ImageView getLastSelectedBox()
	{
		return lastSelectedBox;
	}

	public int getLastSelectedIndex()
	{
		return lastSelectedIndex;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProvinceHolder holder = null;
		final LocalServer item = getItem(position);
		if (convertView == null)
		{
			holder = new ProvinceHolder();
			convertView = inflater.inflate(LayoutIds.tv_item_province_check,
					null);
			holder.itemBodyLayout = (RelativeLayout) convertView
					.findViewById(ViewIds.tv_item_body);
			holder.name = (TextView) convertView
					.findViewById(ViewIds.tv_province_name);
			holder.box = (ImageView) convertView
					.findViewById(ViewIds.tv_province_status);
			holder.divider = convertView.findViewById(ViewIds.tv_divider);
			convertView.setTag(ViewIds.tv_tag_holder, holder);
			// Despite its key, this tag holds the check box, not a position.
			convertView.setTag(ViewIds.tv_tag_holder_position, holder.box);
		} else
			holder = (ProvinceHolder) convertView
					.getTag(ViewIds.tv_tag_holder);
		holder.name.setText(item.province);
		// The preference is read again on every getView call, so a change to it shows up on the
		// next redraw.
		String localProvince = SharedPreferManager
				.getAppDataInfo(C.str.LOCALPROVINCE);
		// equals is called on item.province, so each province must be non-null.
		holder.box.setSelected(item.province.equals(localProvince));
		// The first-row test wins over the last-row test, so a one-item list gets the top
		// background and a hidden divider.
		if (position == 0)
		{
			holder.divider.setVisibility(View.GONE);
			holder.itemBodyLayout
					.setBackgroundResource(DrawableIds.tv_channel_item_bg_up);
		} else if (position == getCount() - 1)
		{
			holder.divider.setVisibility(View.VISIBLE);
			holder.itemBodyLayout
					.setBackgroundResource(DrawableIds.tv_channel_item_bg_down);
		} else
		{
			holder.divider.setVisibility(View.VISIBLE);
			holder.itemBodyLayout
					.setBackgroundResource(DrawableIds.tv_channel_item_bg_middle);
		}
		if (item.province.equals(localProvince))
		{
			lastSelectedBox = holder.box;
			this.lastSelectedIndex = position;
		}
		return convertView;
	}

	public void setLastSelectedBox(ImageView lastSelectedBox)
	{
		this.lastSelectedBox = lastSelectedBox;
	}

	public void setLastSelectedIndex(int lastSelectedIndex)
	{
		this.lastSelectedIndex = lastSelectedIndex;
	}

	public class ProvinceHolder
	{
		RelativeLayout itemBodyLayout;
		TextView name;
		ImageView box;
		View divider;
	}
}
