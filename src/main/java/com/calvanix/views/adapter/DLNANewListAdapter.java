/*
 * Lists discovered Connect SDK devices by friendly name in an adapter view, reusing rows through a
 * holder kept in each row's tag.
 */
package com.calvanix.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.List;

public class DLNANewListAdapter extends BaseAdapter {

	private List<ConnectableDevice> deviceList;
	private LayoutInflater inflater;
	
	public DLNANewListAdapter(List<ConnectableDevice> list,LayoutInflater inflater){
		this.deviceList = new ArrayList<ConnectableDevice>();
		this.deviceList = list;
		this.inflater = inflater;
	}
	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}

	class DeviceViewHolder{
		TextView nameView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// A fresh row is inflated once and its name view cached in the tag; recycled rows skip the
		// lookup.
		if(convertView == null){
			holder = new DeviceViewHolder();
			convertView = inflater.inflate(R.layout.devicelist_item, null);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.deviceName);
			convertView.setTag(holder);
		}else{
			holder = (DeviceViewHolder) convertView.getTag();
		}
		String name = deviceList.get(position).getFriendlyName();
		holder.nameView.setText(name);
		return convertView;
	}

	//更新数据
	public void updateDeviceList(List<ConnectableDevice> list){
		this.deviceList = list;
	}
}
