/*
 * Shows the entries of one local folder as LocalFile rows: a fileType of 1 is drawn as a folder
 * with a next arrow, and any other value as a file. While the showCheck map is non-empty each row
 * shows a check box in place of the arrow. The row whose full path equals oneCheckId, set through
 * setOneCheckId, is drawn checked.
 */
package com.smart.router.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.LocalFile;
import com.ctc.itv.melvetra.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFolderFileListAdapter extends BaseAdapter {
	private List<LocalFile> ecloudFileList;
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	/**
	 * Full path of the checked entry, compared with each LocalFile's filefullpath.
	 */
	private String oneCheckId;
	private Map<Integer, Boolean> allCheck = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;

	public LocalFolderFileListAdapter(LayoutInflater inflater,
			List<LocalFile> ecloudFileList,
			Map<Integer, Boolean> showCheck, Map<Integer, Boolean> allCheck,String oneCheckId) {
		this.showCheck = showCheck;
		this.allCheck = allCheck;
		this.inflater = inflater;
		this.ecloudFileList = ecloudFileList;
		this.oneCheckId = oneCheckId;
	}

	@Override
	public int getCount() {
		return ecloudFileList.size();
	}

	@Override
	public Object getItem(int position) {
		return ecloudFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		LocalFolderFileViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new LocalFolderFileViewHolder(this);
			view = inflater.inflate(R.layout.file_item_home_sto, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.file_icon);
			viewHolder.name = (TextView) view.findViewById(R.id.fileName);
			viewHolder.next = (ImageView) view.findViewById(R.id.nextOrchoose);
			viewHolder.check = (CheckBox) view.findViewById(R.id.home_sto_choose);
			view.setTag(viewHolder);
		} else {
			viewHolder = (LocalFolderFileViewHolder) view.getTag();
		}

		// A recycled row may hold an earlier check state; clearing it first makes the mark depend
		// on oneCheckId alone, and the box itself is neither focusable nor enabled.
		viewHolder.check.setFocusable(false);
		viewHolder.check.setChecked(false);
		viewHolder.check.setEnabled(false);
		
		LocalFile disk = ecloudFileList.get(position);

		viewHolder.name.setText(disk.fileName);
		if (disk.fileType == 1) {
			viewHolder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			viewHolder.next.setVisibility(View.VISIBLE);
		} else {
			viewHolder.icon.setImageResource(R.drawable.ym_home_sto_file);
			viewHolder.next.setVisibility(View.GONE);
		}

	
		// The check box replaces the arrow on folders too, so no row shows both.
		if (showCheck.size() != 0) {
			viewHolder.next.setVisibility(View.GONE);
			viewHolder.check.setVisibility(View.VISIBLE);
		} else {
			viewHolder.check.setVisibility(View.GONE);
		}

		// oneCheckId must be non-null; since the box was cleared above, this toggle always leaves
		// the matching row checked.
		if (oneCheckId.equals(disk.filefullpath)) {

			if (viewHolder.check.isChecked()) {
				viewHolder.check.setChecked(false);
			} else {
				viewHolder.check.setChecked(true);
			} 
		}

		return view;
	}

	
	/**
	 * Only stores the id; the change shows once the adapter is notified.
	 */
	public void setOneCheckId(String checkId) {
		this.oneCheckId = checkId;
	}
	
	public void setShowCheck(Map<Integer,Boolean> showCheck) {
		this.showCheck = showCheck;
	}

}
