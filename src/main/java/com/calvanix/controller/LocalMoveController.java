package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.dialog.RenameFileDialog;
import com.calvanix.views.widget.MyCusListView;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;

import java.util.List;

/**
 * 选择把家庭存储的文件移到哪个文件夹；正在移动的文件夹不列出。
 */
public class LocalMoveController extends GatewayFolders {
	private final FileActionListener listener;
	private final List<String> movePaths;

	public LocalMoveController(Activity activity, FileActionListener listener, Context context, List<String> movePaths) {
		super(activity);
		this.listener = listener;
		this.movePaths = movePaths;
	}

	public void bindLayout(View root, int[] ids) {
		bind(root, ids);
	}

	public void start() {
		loadRoot();
	}

	public void goBack() {
		if (!up()) {
			activity.finish();
		}
	}

	public void createFolder() {
		Intent intent = new Intent(activity, RenameFileDialog.class);
		intent.putExtra("type", "create");
		listener.handleAction(intent, 100);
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

	public String getSelectedPath() {
		return current();
	}

	@Override
	protected boolean shown(LocalFile file) {
		return movePaths == null || !movePaths.contains(file.filefullpath);
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.applyAdapter(adapter);
	}

	public class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
