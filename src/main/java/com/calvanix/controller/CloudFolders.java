package com.calvanix.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.calvanix.views.widget.MyCusListView;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.melvetra.adapter.UploadEcloudFileListAdapter;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * 云空间文件夹的浏览：从根文件夹起逐层打开、返回、新建，列表交给页面显示。请求经 ECloudTask 发出，
 * 513 为根文件夹，514 为文件夹列表，515 为新建完成。
 */
abstract class CloudFolders {
	private static final int ROOT = 513, LIST = 514, CREATED = 515;
	protected final Activity activity;
	protected final LayoutInflater inflater;
	protected MyCusListView listView;
	/** 已打开的文件夹，第一个为根文件夹。 */
	protected final List<Folder> path = new ArrayList<Folder>();
	protected List<Folder> folders = new ArrayList<Folder>();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROOT:
				path.clear();
				path.add((Folder) msg.obj);
				list();
				break;
			case LIST:
				folders = new ArrayList<Folder>();
				for (Folder folder : ((ListFiles) msg.obj).fileList.folderList) {
					if (shown(folder)) {
						folders.add(folder);
					}
				}
				show(MyCusListView.of(new UploadEcloudFileListAdapter(inflater, folders, false)));
				onPathChanged();
				break;
			case CREATED:
				list();
				break;
			default:
				Toast.makeText(activity, "云空间请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	CloudFolders(Activity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	/** 页面上显示的那个视图；页面没有时才用 root 里的。 */
	protected View find(View root, int id) {
		View shown = activity.findViewById(id);
		return shown != null || root == null ? shown : root.findViewById(id);
	}

	protected void bind(View root, int[] ids) {
		listView = (MyCusListView) find(root, ids[0]);
	}

	protected void loadRoot() {
		ECloudTask.create(handler, ROOT, activity).execute(FileActionType.FOLDERINFO, null);
	}

	protected void list() {
		if (path.isEmpty()) {
			loadRoot();
			return;
		}
		ECloudTask.create(handler, LIST, activity).execute(FileActionType.LIST, current().id,
				FileCotent.FileType.folder, FileCotent.IconOption.unObtain, FileCotent.MediaType.Unlimited,
				FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1, 100);
	}

	protected Folder current() {
		return path.get(path.size() - 1);
	}

	protected void open(int position) {
		if (position >= 0 && position < folders.size()) {
			path.add(folders.get(position));
			list();
		}
	}

	/** 返回上一层；已在根文件夹时返回 false。 */
	protected boolean up() {
		if (path.size() <= 1) {
			return false;
		}
		path.remove(path.size() - 1);
		list();
		return true;
	}

	protected void create(String name) {
		if (name == null || name.trim().length() == 0 || path.isEmpty()) {
			Toast.makeText(activity, "请输入文件夹名称", Toast.LENGTH_SHORT).show();
			return;
		}
		ECloudTask.create(handler, CREATED, activity).execute(FileActionType.CREATEFOLDER, current().id, name);
	}

	/** 当前路径，如 "/照片/2016"。 */
	protected String pathText() {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < path.size(); i++) {
			text.append('/').append(path.get(i).name);
		}
		return text.length() == 0 ? "/" : text.toString();
	}

	protected boolean shown(Folder folder) {
		return true;
	}

	protected void onPathChanged() {
	}

	protected abstract void show(MyCusListView.ListAdapter2 adapter);
}
