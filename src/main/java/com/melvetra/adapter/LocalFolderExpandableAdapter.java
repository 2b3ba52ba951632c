package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home storage's disks as groups (disks.get(i)), each with its entries (entries.get(i)).
 * While showCheck holds true for key 1 the entries show a choose mark, set on the one whose path
 * is checkedId.
 */
public class LocalFolderExpandableAdapter extends BaseExpandableListAdapter {
	private final List<LocalFile> disks;
	private final List<List<LocalFile>> entries;
	private final LayoutInflater inflater;
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	private final String checkedId;

	public LocalFolderExpandableAdapter(List<LocalFile> disks, List<List<LocalFile>> entries,
			LayoutInflater inflater, Map<Integer, Boolean> showCheck, String checkedId,
			Map<Integer, Boolean> checkedMap) {
		this(disks, entries, checkedId, inflater);
		this.showCheck = showCheck;
	}

	public LocalFolderExpandableAdapter(List<LocalFile> disks, List<List<LocalFile>> entries,
			String checkedId, LayoutInflater inflater) {
		this.disks = disks;
		this.entries = entries;
		this.checkedId = checkedId;
		this.inflater = inflater;
	}

	public void setShowCheck(Map<Integer, Boolean> showCheck) {
		this.showCheck = showCheck;
	}

	@Override
	public int getGroupCount() {
		return Math.min(disks.size(), entries.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return entries.get(groupPosition).size();
	}

	@Override
	public LocalFile getGroup(int groupPosition) {
		return disks.get(groupPosition);
	}

	@Override
	public LocalFile getChild(int groupPosition, int childPosition) {
		return entries.get(groupPosition).get(childPosition);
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).fileName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_item_home_sto, parent, false);
		}
		LocalFile file = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.fileName)).setText(file.fileName);
		((ImageView) convertView.findViewById(R.id.file_icon)).setImageResource(
				file.fileType == 0 ? R.drawable.ym_home_sto_file : R.drawable.ym_home_sto_folder);
		ImageView mark = (ImageView) convertView.findViewById(R.id.nextOrchoose);
		if (Boolean.TRUE.equals(showCheck.get(1))) {
			mark.setImageResource(file.filefullpath != null && file.filefullpath.equals(checkedId)
					? R.drawable.ym_home_sto_choose : R.drawable.ym_home_sto_unchoose);
		} else {
			mark.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
