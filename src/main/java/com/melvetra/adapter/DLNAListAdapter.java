package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.fourthline.cling.model.meta.Device;

import java.util.List;

/**
 * The DLNA renderers found, each by its name; getitemId gives a renderer's identity.
 */
public class DLNAListAdapter extends BaseAdapter {
	private final List<Device> devices;
	private final LayoutInflater inflater;

	public DLNAListAdapter(List<Device> devices, LayoutInflater inflater) {
		this.devices = devices;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getitemId(int position) {
		return devices.get(position).getIdentity();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(devices.get(position).getDisplayString());
		return convertView;
	}
}
