package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFile;

import java.util.List;

/**
 * The transfer list: one group per list of the gateway's upload tasks, each task shown by its
 * name and its progress, or as paused (state 1).
 */
public class TransferListAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final String[] groupNames;
	private final List<List<GatewayUploadFile>> groups;

	public TransferListAdapter(LayoutInflater inflater, String[] groupNames,
			List<List<GatewayUploadFile>> groups) {
		this.inflater = inflater;
		this.groupNames = groupNames;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public GatewayUploadFile getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				groupNames[groupPosition] + "(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		GatewayUploadFile file = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(file.fileName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				file.state == 1 ? "已暂停" : (int) file.progress + "%");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
