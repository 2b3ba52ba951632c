package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvanix.views.adapter.HomeStoragePhoneAdapter;
import com.calvanix.views.adapter.callback.FileActionListener;
import com.calvanix.views.widget.MyCusListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择把文件下载到手机的哪个文件夹，从外部存储的根目录起。
 */
public class PhoneStorageBrowser {
	private final Activity activity;
	private final FileActionListener listener;
	private MyCusListView listView;
	private File root;
	private File currentDir;
	private List<File> folders = new ArrayList<File>();

	public PhoneStorageBrowser(Activity activity, FileActionListener listener, Context context) {
		this.activity = activity;
		this.listener = listener;
	}

	public void initViews(View rootView, int[] ids) {
		listView = (MyCusListView) (rootView != null ? rootView.findViewById(ids[0]) : activity.findViewById(ids[0]));
	}

	public void loadData() {
		root = Environment.getExternalStorageDirectory();
		if (currentDir == null) {
			currentDir = root;
		}
		refresh();
	}

	public void refresh() {
		folders = new ArrayList<File>();
		File[] children = currentDir.listFiles();
		if (children != null) {
			Arrays.sort(children);
			for (File child : children) {
				if (child.isDirectory() && !child.isHidden()) {
					folders.add(child);
				}
			}
		}
		listener.setListAdapter(MyCusListView.of(new HomeStoragePhoneAdapter(folders, activity.getLayoutInflater())));
	}

	/** 返回上一层，已在根目录时关闭页面。 */
	public void goBack() {
		if (currentDir == null || currentDir.equals(root)) {
			activity.finish();
			return;
		}
		currentDir = currentDir.getParentFile();
		refresh();
	}

	public String getCurrentPath() {
		return currentDir == null ? null : currentDir.getAbsolutePath();
	}

	public void setListAdapter(MyCusListView.ListAdapter2 adapter) {
		listView.setAdapter(adapter);
	}

	/** 3：在当前文件夹新建 data 的 "name"。 */
	public void handleResult(int code, Intent data) {
		if (code != 3 || data == null) {
			return;
		}
		String name = data.getStringExtra("name");
		if (name == null || name.trim().length() == 0 || !new File(currentDir, name).mkdir()) {
			Toast.makeText(activity, "新建文件夹失败", Toast.LENGTH_SHORT).show();
			return;
		}
		refresh();
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int index = position - listView.getHeaderViewsCount();
			if (index >= 0 && index < folders.size()) {
				currentDir = folders.get(index);
				refresh();
			}
		}
	}
}
