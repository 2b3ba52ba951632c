package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.widget.MyCusListView;

/**
 * 选择上传到家庭存储的哪个文件夹；路径变化时通知页面（动作 5）。
 */
public class LocalUploadController extends GatewayFolders {
	private final FileActionListener listener;

	public LocalUploadController(Activity activity, FileActionListener listener, Context context) {
		super(activity);
		this.listener = listener;
	}

	public void bindLayout(View root, int... ids) {
		bind(root, ids);
	}

	public void start() {
		loadRoot();
	}

	public void goUp() {
		up();
	}

	public void reload() {
		list();
	}

	public void setAdapter(MyCusListView.ListAdapter2 adapter) {
		listView.setAdapter(adapter);
	}

	public void handleResult(int code, String name) {
		if (code == 3) {
			create(name);
		}
	}

	/** 选中文件夹的完整路径，磁盘列表时为 null。 */
	public String getSelectedPath() {
		return current();
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.applyAdapter(adapter);
	}

	@Override
	protected void onPathChanged() {
		listener.handleAction(null, 5);
	}

	public class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
