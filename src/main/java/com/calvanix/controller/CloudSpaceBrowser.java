package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.adapter.callback.FileActionListener;
import com.calvanix.views.widget.MyCusListView;

/**
 * 选择把家庭存储的文件上传到云空间的哪个文件夹。
 */
public class CloudSpaceBrowser extends CloudFolders {
	private final FileActionListener listener;

	public CloudSpaceBrowser(Activity activity, FileActionListener listener, Context context) {
		super(activity);
		this.listener = listener;
	}

	public void initViews(View root, int[] ids) {
		bind(root, ids);
	}

	public void loadData() {
		loadRoot();
	}

	/** 返回上一层，已在根文件夹时关闭页面。 */
	public void goBack() {
		if (!up()) {
			activity.finish();
		}
	}

	public void refresh() {
		list();
	}

	public void setListAdapter(MyCusListView.ListAdapter2 adapter) {
		listView.setAdapter(adapter);
	}

	/** 3：在当前文件夹新建 data 的 "name"。 */
	public void handleResult(int code, Intent data) {
		if (code == 3 && data != null) {
			create(data.getStringExtra("name"));
		}
	}

	/** 选中文件夹的 id。 */
	public long getUploadId() {
		return current().id;
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.setListAdapter(adapter);
	}

	public class CloudItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
