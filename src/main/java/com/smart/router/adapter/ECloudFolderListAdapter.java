/*
 * Shows one cloud directory listing, folders first and then files, with an optional check box on
 * each row. Position p below the folder count is folder p; from there on it is file p minus the
 * folder count. The check box appears only while the showCheck map is non-empty, and the row whose
 * id matches yunCheckId, set through setCheckId, is drawn checked. Each getView call also stores
 * the drawn entry's id in the shared field id.
 */
package com.smart.router.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECloudFolderListAdapter extends BaseAdapter {

	 /**
	  * Id of the entry drawn by the latest getView call; it is overwritten on every row and then
	  * compared with yunCheckId.
	  */
	 long id;
	
	private List<Folder> ecloudFolderList = new ArrayList<Folder>();
	private List<File> ecloudFileList = new ArrayList<File>();
	private Map<Integer, Boolean> showCheck = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;
	private long yunCheckId;

	public ECloudFolderListAdapter(LayoutInflater inflater,
			List<Folder> ecloudFolderList) {
		this.inflater = inflater;
		this.ecloudFolderList = ecloudFolderList;
	}

	public ECloudFolderListAdapter(LayoutInflater inflater,
			List<Folder> folderList, List<File> fileList,Map<Integer, Boolean> showCheck,long yunCheckId) {
		this.inflater = inflater;
		this.ecloudFolderList = folderList;
		this.ecloudFileList = fileList;
		this.showCheck = showCheck;
		this.yunCheckId = yunCheckId;
	}

	@Override
	public int getCount() {
		// Both branches equal folders plus files, e.g. 2 folders and 3 files give 5, and no
		// folders give just the file count.
		return ecloudFolderList.size() != 0 ? ecloudFolderList.size()+ ecloudFileList.size() : ecloudFileList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Files are listed after the folders
		if(position>ecloudFolderList.size()-1) {
			return ecloudFileList.get(position - ecloudFolderList.size());
		}
		
		return ecloudFolderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		if(position>ecloudFolderList.size()-1) {
			// Returns the index within the file list, so with 2 folders position 3 gives 1, the
			// same id as folder 1.
			return position-ecloudFolderList.size();
		}
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ECloudFolderViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ECloudFolderViewHolder(this);
			convertView = inflater.inflate(R.layout.file_item_home_sto, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.file_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.fileName);
			viewHolder.next = (ImageView) convertView
					.findViewById(R.id.nextOrchoose);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.home_sto_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ECloudFolderViewHolder) convertView.getTag();
		}

		// A recycled row may carry an earlier row's check state, so it is cleared and the box
		// disabled before this row is filled; the mark then depends only on yunCheckId.
		viewHolder.check.setFocusable(false);
		viewHolder.check.setChecked(false);
		viewHolder.check.setEnabled(false);
		

		if (position > ecloudFolderList.size() - 1) {

			File ecloudFolder = null;
			
			// With no folders the position indexes the file list directly, the same as subtracting
			// a size of zero.
			if(ecloudFolderList.size() > 0) {
				ecloudFolder = ecloudFileList.get(position
						- ecloudFolderList.size());
			} else {
				ecloudFolder = ecloudFileList.get(position);
			}
			
			
			viewHolder.name.setText(ecloudFolder.name);
			id = ecloudFolder.id;

			viewHolder.icon.setImageResource(R.drawable.ym_home_sto_file);
			viewHolder.next.setVisibility(View.GONE);
			if (yunCheckId == 0) {

				viewHolder.check.setChecked(false);

			}

		} else {
			Folder ecloudFolder = ecloudFolderList.get(position);
			viewHolder.name.setText(ecloudFolder.name);
			id = ecloudFolder.id;
			if (yunCheckId == 0) {
				viewHolder.check.setChecked(false);
			}
			viewHolder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			viewHolder.next.setVisibility(View.VISIBLE);
		}

		Log.e("tags", "add--"+showCheck.size()+"--showCheck");

		if (showCheck.size() != 0) {
			
			viewHolder.next.setVisibility(View.GONE);
			viewHolder.check.setVisibility(View.VISIBLE);
		
			
		} else {
			viewHolder.check.setVisibility(View.GONE);
		}


		// The box was cleared above, so for the matching row this toggle always ends checked; with
		// yunCheckId at 0 only an entry whose id is 0 gets checked.
		if (yunCheckId == id) {
			if (viewHolder.check.isChecked()) {
				viewHolder.check.setChecked(false);
			} else {
				viewHolder.check.setChecked(true);
			} 
		}
		return convertView;
	}
	
	public void setCheckId(long id) {
		this.yunCheckId = id;
		
	}
	
	public void setShowCheck(Map<Integer,Boolean> showCheck) {
		this.showCheck = showCheck;

	}

}
