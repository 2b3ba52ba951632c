package com.calvanix.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.dialog.RenameFileDialog;
import com.calvanix.views.widget.MyCusListView;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.util.List;

/**
 * 选择把云空间文件移到哪个文件夹；正在移动的文件夹不列出。
 */
public class EcloudMoveController extends CloudFolders {
	private final FileActionListener listener;
	private final List<Long> moveIds;

	public EcloudMoveController(Activity activity, FileActionListener listener, Context context, List<Long> moveIds) {
		super(activity);
		this.listener = listener;
		this.moveIds = moveIds;
	}

	public void bindLayout(View root, int[] ids) {
		bind(root, ids);
	}

	public void start() {
		loadRoot();
	}

	/** 返回上一层，已在根文件夹时关闭页面。 */
	public void goBack() {
		if (!up()) {
			activity.finish();
		}
	}

	/** 打开新建文件夹对话框，结果回到页面。 */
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

	/** 选中文件夹的 id。 */
	public String getSelectedPath() {
		return String.valueOf(current().id);
	}

	@Override
	protected boolean shown(Folder folder) {
		return moveIds == null || !moveIds.contains(folder.id);
	}

	@Override
	protected void show(MyCusListView.ListAdapter2 adapter) {
		listener.applyAdapter(adapter);
	}

	public class EcloudItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			open(position - listView.getHeaderViewsCount());
		}
	}
}
