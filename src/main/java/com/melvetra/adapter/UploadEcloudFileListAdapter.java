/*
 * Lists either local java.io.File entries or cloud folders and files in one Android list, chosen
 * by the isPhone flag that each of the three constructors takes. In local mode every call reads
 * localFile. In cloud mode folders take the first positions and files follow them, so position p
 * maps to folderList[p] or to fileList[p minus the folder count]. A ListFiles source has its
 * folder and file lists copied into the fields by getItem and getView when they run.
 */
package com.melvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.List;

public class UploadEcloudFileListAdapter extends BaseAdapter{

	/**
	 * Read only when isPhone is true; the constructors that take cloud data leave it null.
	 */
	private java.io.File[] localFile;
	private List<Folder> ecloudFileList = new ArrayList<Folder>();
	private List<com.cn21.sdk.ecloud.netapi.bean.File> fileList;
	private ListFiles listfiles;
	private LayoutInflater inflater;
	private boolean isPhone;

	public UploadEcloudFileListAdapter(LayoutInflater inflater, ListFiles list, boolean uploadlocal) {
		isPhone = uploadlocal;
		this.inflater = inflater;
		listfiles = list;
	}
	
	
	public UploadEcloudFileListAdapter(LayoutInflater inflater, List<Folder> list, boolean uploadlocal) {
		isPhone = uploadlocal;
		this.inflater = inflater;
		ecloudFileList = list;
	}
	
	public UploadEcloudFileListAdapter(java.io.File[] localFile, LayoutInflater inflater,boolean uploadlocal) {
		this.localFile = localFile;
		this.inflater = inflater;
		isPhone = uploadlocal;
	}

	@Override
	public int getCount() {
		// Local mode counts the array; otherwise it uses the folder list's size, or the ListFiles
		// count when that list is null.
		return isPhone ? localFile.length : (ecloudFileList == null ? listfiles.fileList.count:ecloudFileList.size());
	}

	@Override
	public Object getItem(int location) {
		Object obj = null;
		if(isPhone){
			obj = localFile[location];
		}else{
			if(ecloudFileList == null){
				ecloudFileList = listfiles.fileList.folderList;
				fileList = listfiles.fileList.fileList;
			}
			// folders come first, files follow them
			if(location < ecloudFileList.size()){
				obj = ecloudFileList.get(location);
			}else{
				obj = fileList.get(location - ecloudFileList.size());
			}
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.file_item_home_sto, null);

			holder.icon = (ImageView) view.findViewById(R.id.file_icon);
			holder.nameView = (TextView) view.findViewById(R.id.fileName);
			holder.nextArrow = (ImageView) view.findViewById(R.id.nextOrchoose);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		} 

		if(isPhone){
			java.io.File usbFile = localFile[position];
			if (usbFile.isDirectory()) {
				holder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			} else {
				holder.icon.setImageResource(R.drawable.ym_home_sto_file);
			}
			
			holder.nameView.setText(usbFile.getName());
		}else{
			
			// With a ListFiles source the fields are reloaded from it on every bind, replacing
			// whatever getItem set.
			if (listfiles != null) {
				ecloudFileList = listfiles.fileList.folderList;
				fileList = listfiles.fileList.fileList;
			}
			
			if ((ecloudFileList != null) && (ecloudFileList.size() > position)) {
				holder.icon.setImageResource(R.drawable.ym_home_sto_folder);

				Folder ecloudFolder = (Folder) ecloudFileList.get(position);

				String ecloudName = ecloudFolder.name;
				holder.nameView.setText(ecloudName);
			} else {
				holder.icon.setImageResource(R.drawable.ym_home_sto_file);
				// Example: with 3 folders, position 5 shows fileList.get(2).
				File ecloudFile = fileList.get(position - ecloudFileList.size());
				String ecloudName = ecloudFile.name;
				holder.nameView.setText(ecloudName);
			}
		}
		
		// The arrow view is hidden on every row in both modes, recycled rows included.
		holder.nextArrow.setVisibility(View.GONE);

		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView nameView;
		ImageView nextArrow;
	}
}
