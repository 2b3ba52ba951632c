package com.calvanix.views.fragment;

import android.content.Intent;
import android.view.View;

import com.calvanix.db.HomeDownloadDbHelper;
import com.calvanix.db.HomeUpLoadDbHelper;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.task.TransferTask;
import com.calvanix.upload.LocalUploadManager;
import com.calvanix.views.activity.CloudSpaceActy;
import com.calvanix.views.activity.DLNANewPush;
import com.calvanix.views.activity.DownloadFileActy;
import com.calvanix.views.activity.MoveFileActy;
import com.calvanix.views.adapter.HomeAdapter_GridView_listView;
import com.calvanix.views.adapter.LocalFolderFileListAdapter;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.utils.SharePrefUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭存储：网关磁盘上的文件夹和文件，手机连着绑定网关的 WiFi 时可用。
 */
public class HomeSpaceFragment extends SpaceFragment {
	/** 家庭云的会话，传输列表用它继续下载。 */
	public final Client homeClient = new Client();
	/** 网关的地址，传输列表用它继续上传。 */
	public final GatewayManager gatewayManager = new GatewayManager();
	/** 已打开的文件夹路径，空表示磁盘列表。 */
	private final List<String> path = new ArrayList<String>();
	private List<LocalFile> folders = new ArrayList<LocalFile>();
	private List<LocalFile> files = new ArrayList<LocalFile>();
	private HomeAdapter_GridView_listView fileAdapter;

	public static class Client {
		public Session session = familySession();
	}

	public static class GatewayManager {
		public DeviceInfo gatewayInfo = new DeviceInfo();

		GatewayManager() {
			gatewayInfo.serverHost = SharePrefUtils.getString("udpPath", "");
		}
	}

	private String current() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	@Override
	protected void list() {
		if (!SharePrefUtils.getBoolean("IS_SAME_WIFI", false)) {
			pathText.setText("请将手机连接到绑定的天翼网关WiFi下");
			return;
		}
		listWith(FileActionType.LOCALFILELIST, current());
	}

	@Override
	protected void onListed(Object result) {
		folders = new ArrayList<LocalFile>();
		files = new ArrayList<LocalFile>();
		for (LocalFile file : ((LocalFileList) result).items) {
			(file.fileType == 0 ? files : folders).add(file);
		}
		folderList.setAdapter(new LocalFolderFileListAdapter(activity.getLayoutInflater(), folders));
		fileAdapter = new HomeAdapter_GridView_listView(activity, files, editing, activity.getLayoutInflater(), "month");
		fileList.setAdapter(fileAdapter);
		pathText.setText(current() == null ? "/" : current());
		activity.backText.setVisibility(path.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void open(int position) {
		path.add(folders.get(position).filefullpath);
		list();
	}

	@Override
	protected void up() {
		if (!path.isEmpty()) {
			path.remove(path.size() - 1);
			list();
		} else {
			activity.finish();
		}
	}

	@Override
	protected void createFolder(String name) {
		if (current() == null) {
			activity.toast("根目录不支持新建");
			return;
		}
		List<Object[]> operations = new ArrayList<Object[]>();
		operations.add(new Object[] { FileActionType.LOCALCREATEFOLDER, current(), name });
		run(operations);
	}

	@Override
	protected void upload() {
		startActivityForResult(new Intent(activity, CloudSpaceActy.class).putExtra("type", "local")
				.putExtra("currentPath", current()), REQUEST_UPLOAD);
	}

	@Override
	protected void setEditing(boolean editing) {
		this.editing = editing;
		if (fileAdapter != null) {
			fileAdapter.setShowCheck(editing);
		}
	}

	@Override
	protected int selectedCount() {
		return fileAdapter == null ? 0 : fileAdapter.getSelectList().size();
	}

	@Override
	protected void onFileAction(int action) {
		List<LocalFile> selected = fileAdapter.getSelectList();
		List<Object[]> operations = new ArrayList<Object[]>();
		switch (action) {
		case 6:
			startActivityForResult(new Intent(activity, DownloadFileActy.class).putExtra("type", "home"), REQUEST_DOWNLOAD);
			return;
		case 7:
			startActivity(new Intent(activity, DLNANewPush.class).putExtra("isEcloud", false)
					.putExtra("fileType", fileType(selected.get(0).fileName)).putExtra("path", selected.get(0).filefullpath)
					.putExtra("fileName", selected.get(0).fileName));
			return;
		case 8:
			ArrayList<String> paths = new ArrayList<String>();
			for (LocalFile file : selected) {
				paths.add(file.filefullpath);
			}
			startActivityForResult(new Intent(activity, MoveFileActy.class).putExtra("type", "local").putExtra("home_move", paths),
					REQUEST_MOVE);
			return;
		case 9:
			askRename(selected.get(0).fileName, false);
			return;
		case 16:
			for (LocalFile file : selected) {
				operations.add(new Object[] { FileActionType.LOCALDELETEFILE, file.filefullpath });
			}
			run(operations);
			return;
		}
	}

	@Override
	protected void rename(String name) {
		List<Object[]> operations = new ArrayList<Object[]>();
		operations.add(new Object[] { FileActionType.LOCALRENAME, fileAdapter.getSelectList().get(0).filefullpath, name });
		run(operations);
	}

	@Override
	protected void onResult(int requestCode, int resultCode, Intent data) {
		List<Object[]> operations = new ArrayList<Object[]>();
		if (requestCode == REQUEST_UPLOAD && resultCode == 51) {
			String dir = data.getStringExtra("file_Path");
			for (java.io.File file : LocalUploadManager.getFiles()) {
				TransferHomeBean bean = new TransferHomeBean();
				bean.setName(file.getName());
				bean.setPath(file.getAbsolutePath());
				bean.setSize(file.length());
				bean.setParentId(dir);
				bean.setSource("home");
				HomeUpLoadDbHelper.getInstance(activity).add(bean);
				new Thread(new TransferTask(dir, null, file, gatewayManager.gatewayInfo, 2, FileActionType.PhoneUpLoad)).start();
			}
			activity.showTransferList();
		} else if (requestCode == REQUEST_DOWNLOAD && resultCode == 28) {
			download(data.getStringExtra("downLoadPath"));
			activity.showTransferList();
		} else if (requestCode == REQUEST_DOWNLOAD && resultCode == 24) {
			long cloudFolder = data.getLongExtra("uploadId", 0);
			for (LocalFile file : fileAdapter.getSelectList()) {
				operations.add(new Object[] { FileActionType.LOCALCREATEUPLOAD, file.filefullpath, cloudFolder, file.fileName });
			}
			run(operations);
		} else if (requestCode == REQUEST_MOVE && resultCode == 23) {
			String dest = data.getStringExtra("filePath");
			for (LocalFile file : fileAdapter.getSelectList()) {
				operations.add(new Object[] { FileActionType.LOCALMOVEFILE, file.filefullpath, dest });
			}
			run(operations);
		}
	}

	/** 把选中的文件下载到手机的 dir。 */
	private void download(String dir) {
		for (LocalFile file : fileAdapter.getSelectList()) {
			java.io.File target = new java.io.File(dir, file.fileName);
			TransferHomeBean bean = new TransferHomeBean();
			bean.setName(file.fileName);
			bean.setSize(file.size);
			bean.setTaskId(file.filefullpath);
			bean.setLocalPath(dir);
			bean.setSource("home");
			try {
				FileOutputStream out = new FileOutputStream(target);
				HomeDownloadDbHelper.getInstance(activity).add(bean);
				new Thread(new TransferTask(file.fileName, file.size, current(), 0, file.filefullpath,
						out, homeClient.session, 1, FileActionType.HOMETOPHONEDOWN)).start();
			} catch (IOException e) {
				activity.toast("无法写入 " + target);
			}
		}
	}
}
