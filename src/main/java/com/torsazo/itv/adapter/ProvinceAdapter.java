/*
 * Lists provinces for picking one. Each row's check box is selected when its name equals the
 * province stored under C.str.LOCALPROVINCE. The row background is chosen by position, as the top,
 * bottom or middle piece of a grouped list. While binding the row of the stored province, getView
 * records that row's check box and index. Callers can read or overwrite these through the getters
 * and setters.
 */
package com.torsazo.itv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.database.SharedPreferManager;

import java.util.List;

public class ProvinceAdapter extends IBaseAdapter<LocalServer> {

	/**
	 * Set by getView when the stored province's row is bound, and by callers through
	 * setLastSelectedBox.
	 */
	private ImageView lastSelectedBox;
	private int lastSelectedIndex;

	public ProvinceAdapter(Context context, List<LocalServer> objects) {
		super(context, objects);
	}

	public int getLastSelectedIndex() {
		return lastSelectedIndex;
	}

	public void setLastSelectedIndex(int lastSelectedIndex) {
		this.lastSelectedIndex = lastSelectedIndex;
	}

	public ImageView getLastSelectedBox() {
		return lastSelectedBox;
	}

	public void setLastSelectedBox(ImageView laseSelectedBox) {
		this.lastSelectedBox = laseSelectedBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalServer province = getItem(position);
		ProvinceHolder holder = null;
		if (convertView == null) {
			holder = new ProvinceHolder();
			convertView = inflater.inflate(R.layout.item_province_check, null);
			holder.itemBodyLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_body);
			holder.name = (TextView) convertView
					.findViewById(R.id.province_name);

			holder.box = (ImageView) convertView
					.findViewById(R.id.province_status);
			holder.divider = convertView
					.findViewById(R.id.divider);
			convertView.setTag(R.id.tag_holder, holder);
			// The check box is also stored under its own tag key, so code holding only the row
			// view can reach it without the holder.
			convertView.setTag(R.id.tag_holder_position, holder.box);
		} else {
			holder = (ProvinceHolder) convertView.getTag(R.id.tag_holder);
		}
		holder.name.setText(province.province);
		// Read from preferences on every bind, so a changed stored province shows on the next
		// redraw.
		String dfProvince = SharedPreferManager
				.getAppDataInfo(C.str.LOCALPROVINCE);
		holder.box.setSelected(province.province.equals(dfProvince));
		// Position 0 is tested first, so a single-item list gets the top background. With 3 items,
		// position 0 is top, 2 is bottom and 1 is middle, and only the top row hides its divider.
		if (position == 0) {
			holder.divider.setVisibility(View.GONE);
			holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_up);
		} else if (position == (getCount() - 1)) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_down);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
			holder.itemBodyLayout.setBackgroundResource(R.drawable.channel_item_bg_middle);
		}
		// When the stored name matches several rows, the index ends up as whichever of them was
		// bound last.
		if (province.province.equals(dfProvince)) {
			lastSelectedBox = holder.box;
			lastSelectedIndex = position;
		}
		return convertView;
	}

	public class ProvinceHolder {
		TextView name;
		View divider;
		ImageView box;
		RelativeLayout itemBodyLayout ;
	}

}
