package com.calvanix.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvanix.views.adapter.LocalFolderFileListAdapter;
import com.calvanix.views.widget.MyCusListView;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.ctc.itv.melvetra.R;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭存储（网关磁盘）文件夹的浏览：手机连着绑定网关的 WiFi 时逐层列出磁盘和文件夹，否则显示提示。
 * 请求经 ECloudTask 发出，516 为文件夹列表，517 为新建完成。
 */
abstract class GatewayFolders {
	private static final int LIST = 516, CREATED = 517;
	protected final Activity activity;
	protected final LayoutInflater inflater;
	protected MyCusListView listView;
	private View noWifiView, bottomView;
	private ImageView noticeImage;
	private TextView noticeText;
	/** 已打开的文件夹路径，空表示磁盘列表。 */
	protected final List<String> path = new ArrayList<String>();
	protected List<LocalFile> folders = new ArrayList<LocalFile>();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST:
				folders = new ArrayList<LocalFile>();
				for (LocalFile file : ((LocalFileList) msg.obj).items) {
					if (file.fileType != 0 && shown(file)) {
						folders.add(file);
					}
				}
				show(MyCusListView.of(new LocalFolderFileListAdapter(inflater, folders)));
				onPathChanged();
				break;
			case CREATED:
				list();
				break;
			default:
				Toast.makeText(activity, "家庭存储请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	GatewayFolders(Activity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	/** 页面上显示的那个视图；页面没有时才用 root 里的。 */
	protected View find(View root, int id) {
		View shown = activity.findViewById(id);
		return shown != null || root == null ? shown : root.findViewById(id);
	}

	/** ids：列表，以及可有可无的无 WiFi 提示区、提示图、提示文字和底部按钮区。 */
	protected void bind(View root, int[] ids) {
		listView = (MyCusListView) find(root, ids[0]);
		if (ids.length >= 5) {
			noWifiView = find(root, ids[1]);
			noticeImage = (ImageView) find(root, ids[2]);
			noticeText = (TextView) find(root, ids[3]);
			bottomView = find(root, ids[4]);
		}
	}

	/** 只在手机连着绑定网关的 WiFi 时列出。 */
	protected void loadRoot() {
		path.clear();
		boolean sameWifi = SharePrefUtils.getBoolean("IS_SAME_WIFI", false);
		if (noWifiView != null) {
			noWifiView.setVisibility(sameWifi ? View.GONE : View.VISIBLE);
			bottomView.setVisibility(sameWifi ? View.VISIBLE : View.GONE);
			if (!sameWifi) {
				noticeImage.setImageResource(R.drawable.no_gateway_wifi);
				noticeText.setText("请将手机连接到绑定的天翼网关WiFi下");
			}
		}
		if (sameWifi) {
			list();
		}
	}

	protected void list() {
		ECloudTask.create(handler, LIST, activity).execute(FileActionType.LOCALFILELIST, current());
	}

	/** 当前文件夹的完整路径，磁盘列表时为 null。 */
	protected String current() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	protected void open(int position) {
		if (position >= 0 && position < folders.size()) {
			path.add(folders.get(position).filefullpath);
			list();
		}
	}

	protected boolean up() {
		if (path.isEmpty()) {
			return false;
		}
		path.remove(path.size() - 1);
		list();
		return true;
	}

	protected void create(String name) {
		if (name == null || name.trim().length() == 0 || current() == null) {
			Toast.makeText(activity, current() == null ? "根目录不支持新建" : "请输入文件夹名称", Toast.LENGTH_SHORT).show();
			return;
		}
		ECloudTask.create(handler, CREATED, activity).execute(FileActionType.LOCALCREATEFOLDER, current(), name);
	}

	protected boolean shown(LocalFile file) {
		return true;
	}

	protected void onPathChanged() {
	}

	protected abstract void show(MyCusListView.ListAdapter2 adapter);
}
