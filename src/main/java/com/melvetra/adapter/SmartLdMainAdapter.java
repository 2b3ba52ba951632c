package com.melvetra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.view.adapter.LdMainItemView;

import java.util.List;

/**
 * 揽钉摄像机列表，每行一个 LdMainItemView（打开、改名、删除）
 */
public class SmartLdMainAdapter extends BaseAdapter {
	private final Context context;
	private final List<DeviceInfo> devices;

	public SmartLdMainAdapter(Context context, List<DeviceInfo> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public DeviceInfo getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new LdMainItemView(context, devices.get(position));
	}
}
