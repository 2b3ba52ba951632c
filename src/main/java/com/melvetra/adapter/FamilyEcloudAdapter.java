/*
 * Feeds a list of Family records to an Android list view, showing each entry's remarkName in one
 * TextView per row. Counts and items come straight from the list given to the constructor, so that
 * list must not be null. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.Family;
import com.ctc.itv.melvetra.R;

import java.util.List;

public class FamilyEcloudAdapter extends BaseAdapter{

	private List<Family> ecloudFamilyList;
	private LayoutInflater inflater;

	public FamilyEcloudAdapter(List<Family> ecloudFileList,LayoutInflater inflater) {
		this.ecloudFamilyList = ecloudFileList;
		this.inflater = inflater;
	}
	@Override
	public int getCount() {
		return ecloudFamilyList.size();
	}

	@Override
	public Object getItem(int location) {
		return ecloudFamilyList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A new row is inflated only when no recycled view arrives; the holder saved with setTag
		// lets later calls skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.ym_family_list_item, null);

			holder.nameView = (TextView) view.findViewById(R.id.ecloudName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		} 

		Family ecloudFamily = ecloudFamilyList.get(position);
		String ecloudName = ecloudFamily.remarkName;
		holder.nameView.setText(ecloudName);

		return view;
	}

	
	class ViewHolder {
		TextView nameView;
	}
}
