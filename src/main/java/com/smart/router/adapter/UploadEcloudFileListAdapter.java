/*
 * Lists entries to pick for upload from one of three sources chosen by the constructor: a local
 * java.io.File array when isPhone is true, or otherwise a cloud listing given as a ListFiles or as
 * a plain folder list. Cloud rows show folders first, then files at position minus the folder
 * count. Every row has a folder or file icon and a name, with the next arrow hidden.
 */
package com.smart.router.adapter;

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

public class UploadEcloudFileListAdapter extends BaseAdapter {
	/**
	 * Starts as null, so that a ListFiles source is read through listfiles until the list is
	 * taken from it.
	 */
	private List<Folder> ecloudFileList = null;
	private java.io.File[] localFile;
	private LayoutInflater inflater;
	private ListFiles listfiles;
	/**
	 * Decides which source every method reads, so it must match the constructor used: the local
	 * array is read only when it is true.
	 */
	private boolean isPhone = false;
	private List<File> fileList;

	public UploadEcloudFileListAdapter(java.io.File[] pFile,
			LayoutInflater inflater, boolean isPhone) {
		super();
		this.localFile = pFile;
		this.inflater = inflater;
		this.isPhone = isPhone;
	}

	public UploadEcloudFileListAdapter(LayoutInflater inflater,
			ListFiles ecloudFile, boolean isPhone) {
		super();
		this.isPhone = isPhone;
		this.inflater = inflater;
		this.listfiles = ecloudFile;
	}

	public UploadEcloudFileListAdapter(LayoutInflater inflater,
			List<Folder> ecloudFile, boolean isPhone) {
		super();
		this.isPhone = isPhone;
		this.inflater = inflater;
		this.ecloudFileList = ecloudFile;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (isPhone) {
			count = localFile.length;
		} else {
			if (ecloudFileList == null) {
				// Until getItem has copied the lists out of listfiles, the count comes from the
				// listing's own count field; after that, from the size of its folder list.
				count = listfiles.fileList.count;
			} else {
				count = ecloudFileList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int index) {

		Object object = null;
		if (isPhone) {
			object = localFile[index];
		} else {
			if (ecloudFileList == null) {
				// The first access copies both lists out of the ListFiles, so later calls take the
				// non-null branch.
				ecloudFileList = listfiles.fileList.folderList;
				fileList = listfiles.fileList.fileList;
			}
			// Folders come first, then files
			if (ecloudFileList.size() > index) {
				object = ecloudFileList.get(index);
			} else {
				// e.g. with 3 folders, index 4 returns file 1.
				object = fileList.get(index - ecloudFileList.size());
			}
		}
		return object;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadEcloudFileViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new UploadEcloudFileViewHolder(this);
			convertView = inflater.inflate(R.layout.file_item_home_sto, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.file_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.fileName);
			viewHolder.next = (ImageView) convertView
					.findViewById(R.id.nextOrchoose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UploadEcloudFileViewHolder) convertView.getTag();
		}
		if (isPhone) {
			java.io.File file = localFile[position];
			if (file.isDirectory()) {
				viewHolder.icon.setImageResource(R.drawable.ym_home_sto_folder);
			} else {
				viewHolder.icon.setImageResource(R.drawable.ym_home_sto_file);
			}
			viewHolder.name.setText(file.getName());
		} else {
			// Whenever a ListFiles was given, the lists are re-read from it on every bind, so rows
			// follow its current contents.
			if (listfiles != null) {
				ecloudFileList = listfiles.fileList.folderList;
				fileList = listfiles.fileList.fileList;
			}

			if (ecloudFileList != null && ecloudFileList.size() > position) {
				viewHolder.icon.setImageResource(R.drawable.ym_home_sto_folder);
				Folder ecloudFolder = ecloudFileList.get(position);
				viewHolder.name.setText(ecloudFolder.name);
			} else {
				viewHolder.icon.setImageResource(R.drawable.ym_home_sto_file);
				// Reached for positions past the folders, e.g. with 2 folders position 2 shows
				// file 0.
				File ecloudFolder = fileList.get(position
						- ecloudFileList.size());
				viewHolder.name.setText(ecloudFolder.name);
			}
		}
		// The arrow is hidden on every row, folders included.
		viewHolder.next.setVisibility(View.GONE);
		return convertView;
	}
}
