package com.calvanix.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvanix.views.activity.CalvaNixActy;
import com.calvanix.views.dialog.RenameFileDialog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.ctc.itv.melvetra.R;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭云主页的一个存储空间（云空间或家庭存储）：上方是当前文件夹的子文件夹，下方按时间排的文件；响应主页编辑栏的动作
 * （1 返回，2 新建文件夹，3 上传，4 选择，5 取消，6 下载，7 推送，8 移动，9 重命名，16 删除）。文件操作经 ECloudTask
 * 逐个发出，全部完成后重新列出。
 */
public abstract class SpaceFragment extends Fragment implements CalvaNixActy.MenuActionListener {
	protected static final int LISTED = 601, DONE = 602, REQUEST_CREATE = 100, REQUEST_RENAME = 101,
			REQUEST_UPLOAD = 102, REQUEST_DOWNLOAD = 103, REQUEST_MOVE = 104;

	protected CalvaNixActy activity;
	protected ListView folderList;
	protected ListView fileList;
	protected TextView pathText;
	protected boolean editing;
	/** 还要逐个发出的文件操作。 */
	private final List<Object[]> pending = new ArrayList<Object[]>();

	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LISTED) {
				onListed(msg.obj);
			} else if (msg.what == DONE) {
				runNext();
			} else if (msg.obj instanceof Exception) {
				pending.clear();
				activity.toast("操作失败：" + ((Exception) msg.obj).getMessage());
				list();
			}
		}
	};

	/** 与 ECloudTask 相同的会话：存下的家庭云令牌。 */
	protected static Session familySession() {
		return new Session("", SharePrefUtils.getString("eCloudtoken", ""), ECloudConfig.msAppKey, ECloudConfig.msAppSecret, 1800000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calvanix_space, container, false);
		activity = (CalvaNixActy) getActivity();
		pathText = (TextView) view.findViewById(R.id.space_path);
		folderList = (ListView) view.findViewById(R.id.space_folders);
		fileList = (ListView) view.findViewById(R.id.space_files);
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				open(position);
			}
		});
		activity.setMenuListener(this);
		list();
		return view;
	}

	/** 逐个发出文件操作，每个为 ECloudTask 的参数。 */
	protected void run(List<Object[]> operations) {
		pending.clear();
		pending.addAll(operations);
		runNext();
	}

	private void runNext() {
		if (pending.isEmpty()) {
			list();
			return;
		}
		ECloudTask.create(handler, DONE, activity).execute(pending.remove(0));
	}

	protected void listWith(Object... params) {
		ECloudTask.create(handler, LISTED, activity).execute(params);
	}

	@Override
	public void onMenuAction(int action) {
		switch (action) {
		case 1:
			up();
			break;
		case 2:
			startActivityForResult(new Intent(activity, RenameFileDialog.class).putExtra("type", "create"), REQUEST_CREATE);
			break;
		case 3:
			upload();
			break;
		case 4:
			setEditing(true);
			activity.showEditMenu();
			break;
		case 5:
			setEditing(false);
			break;
		default:
			if (selectedCount() == 0) {
				activity.toast("请选择文件");
			} else {
				onFileAction(action);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CREATE && resultCode == 26) {
			createFolder(data.getStringExtra("name"));
		} else if (requestCode == REQUEST_RENAME && resultCode == 21) {
			rename(data.getStringExtra("name"));
		} else if (requestCode != REQUEST_CREATE && requestCode != REQUEST_RENAME && data != null) {
			onResult(requestCode, resultCode, data);
		}
		setEditing(false);
		activity.showSecondaryMenu();
	}

	/** 打开重命名对话框，只对一个选中的文件。 */
	protected void askRename(String name, boolean folder) {
		if (selectedCount() != 1) {
			activity.toast("请只选择一个文件");
			return;
		}
		Intent intent = new Intent(activity, RenameFileDialog.class).putExtra("type", "rename").putExtra("renameFile", name);
		if (folder) {
			intent.putExtra("filetype", "folder");
		}
		startActivityForResult(intent, REQUEST_RENAME);
	}

	/** 0 文档，1 视频，2 图片，3 音频，按扩展名。 */
	protected static int fileType(String name) {
		String lower = name == null ? "" : name.toLowerCase();
		if (lower.matches(".*\\.(mp4|3gp|avi|mkv|mov|rmvb|flv|wmv|ts)$")) {
			return 1;
		} else if (lower.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) {
			return 2;
		} else if (lower.matches(".*\\.(mp3|wav|aac|flac|ogg|m4a|wma)$")) {
			return 3;
		}
		return 0;
	}

	protected abstract void list();

	protected abstract void onListed(Object result);

	protected abstract void open(int position);

	protected abstract void up();

	protected abstract void createFolder(String name);

	protected abstract void upload();

	protected abstract void setEditing(boolean editing);

	protected abstract int selectedCount();

	/** 6 下载，7 推送，8 移动，9 重命名，16 删除。 */
	protected abstract void onFileAction(int action);

	protected abstract void rename(String name);

	protected abstract void onResult(int requestCode, int resultCode, Intent data);
}
