package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.adapter.callback.FileActionListener;
import com.calvanix.views.widget.MyCusListView;

/**
 * 选择把云空间的文件下载到家庭存储的哪个文件夹。
 */
public class EcloudBrowser extends GatewayFolders {
	private final FileActionListener listener;

	public EcloudBrowser(Activity activity, FileActionListener listener, Context context) {
		super(activity);
		this.listener = listener;
	}

	public void initViews(View root, int... ids) {
		bind(root, ids);
	}

	public void loadData() {
		loadRoot();
	}

	public void goBack() {
		if (!up()) {
			activity.finish();
		}
	}

	public void setListAdapter(MyCusListView.ListAdapter2 adapter) {
		listView.setAdapter(adapter);
	}

	/** 选中文件夹的完整路径，还没选磁盘时为 null。 */
	public String getCurrentPath() {
		return current();
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.setListAdapter(adapter);
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
