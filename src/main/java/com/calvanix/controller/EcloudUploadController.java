package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.widget.MyCusListView;

/**
 * 选择上传到云空间的哪个文件夹；路径变化时通知页面（动作 4）。
 */
public class EcloudUploadController extends CloudFolders {
	private final FileActionListener listener;

	public EcloudUploadController(Activity activity, FileActionListener listener, Context context) {
		super(activity);
		this.listener = listener;
	}

	public void bindLayout(View root, int[] ids) {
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

	/** 3：在当前文件夹新建名为 name 的文件夹。 */
	public void handleResult(int code, String name) {
		if (code == 3) {
			create(name);
		}
	}

	public String getPath() {
		return pathText();
	}

	public long getSelectedId() {
		return current().id;
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.applyAdapter(adapter);
	}

	@Override
	protected void onPathChanged() {
		listener.handleAction(null, 4);
	}

	public class EcloudItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
