package com.calvanix.views.fragment;

import android.content.Intent;
import android.view.View;

import com.calvanix.db.CloudDownloadDbHelper;
import com.calvanix.db.UploadDbHelper;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.task.TransferTask;
import com.calvanix.upload.ECloudUploadManager;
import com.calvanix.views.activity.CloudSpaceActy;
import com.calvanix.views.activity.DLNANewPush;
import com.calvanix.views.activity.DownloadFileActy;
import com.calvanix.views.activity.MoveFileActy;
import com.calvanix.views.adapter.EcloudAdapter_GridView_listView;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.melvetra.adapter.UploadEcloudFileListAdapter;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.utils.SharePrefUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 云空间：家庭云的文件夹和文件。
 */
public class CloudSpaceFragment extends SpaceFragment {
	/** 云空间的会话，传输列表用它继续上传和下载。 */
	public final Client cloudClient = new Client();
	/** 已打开的文件夹，第一个为根文件夹。 */
	private final List<Folder> path = new ArrayList<Folder>();
	private List<Folder> folders = new ArrayList<Folder>();
	private EcloudAdapter_GridView_listView fileAdapter;

	public static class Client {
		public Session session = familySession();
	}

	@Override
	protected void list() {
		listWith(FileActionType.LIST, currentId(), FileCotent.FileType.Unlimited, FileCotent.IconOption.max,
				FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name,
				FileCotent.Descending.rise, 1, 200);
	}

	private long currentId() {
		return path.isEmpty() ? FileCotent.SpecialFile.myFile : path.get(path.size() - 1).id;
	}

	@Override
	protected void onListed(Object result) {
		ListFiles listed = (ListFiles) result;
		folders = listed.fileList.folderList;
		folderList.setAdapter(new UploadEcloudFileListAdapter(activity.getLayoutInflater(), folders, false));
		fileAdapter = new EcloudAdapter_GridView_listView(activity, listed.fileList.fileList, editing,
				activity.getLayoutInflater(), "month");
		fileList.setAdapter(fileAdapter);
		StringBuilder text = new StringBuilder();
		for (Folder folder : path) {
			text.append('/').append(folder.name);
		}
		pathText.setText(text.length() == 0 ? "/" : text.toString());
		activity.backText.setVisibility(path.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void open(int position) {
		path.add(folders.get(position));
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
		List<Object[]> operations = new ArrayList<Object[]>();
		operations.add(new Object[] { FileActionType.CREATEFOLDER, currentId(), name });
		run(operations);
	}

	@Override
	protected void upload() {
		Intent intent = new Intent(activity, CloudSpaceActy.class).putExtra("type", "ecloud")
				.putExtra("currentPath", path.isEmpty() ? "" : pathText.getText().toString()).putExtra("parentId", currentId());
		startActivityForResult(intent, REQUEST_UPLOAD);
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
		List<File> selected = fileAdapter.getSelectList();
		List<Object[]> operations = new ArrayList<Object[]>();
		switch (action) {
		case 6:
			startActivityForResult(new Intent(activity, DownloadFileActy.class).putExtra("type", "ecloud"), REQUEST_DOWNLOAD);
			return;
		case 7:
			ArrayList<String> ids = new ArrayList<String>();
			for (File file : selected) {
				ids.add(String.valueOf(file.id));
			}
			startActivity(new Intent(activity, DLNANewPush.class).putExtra("isEcloud", true)
					.putExtra("fileType", fileType(selected.get(0).name)).putStringArrayListExtra("selectId", ids)
					.putExtra("fileName", selected.get(0).name));
			return;
		case 8:
			ArrayList<Long> moveIds = new ArrayList<Long>();
			for (File file : selected) {
				moveIds.add(file.id);
			}
			startActivityForResult(new Intent(activity, MoveFileActy.class).putExtra("type", "ecloud").putExtra("move", moveIds),
					REQUEST_MOVE);
			return;
		case 9:
			askRename(selected.get(0).name, false);
			return;
		case 16:
			for (File file : selected) {
				operations.add(new Object[] { FileActionType.DELETEFILE, file.id });
			}
			run(operations);
			return;
		}
	}

	@Override
	protected void rename(String name) {
		List<Object[]> operations = new ArrayList<Object[]>();
		operations.add(new Object[] { FileActionType.RENAMEFILE, fileAdapter.getSelectList().get(0).id, name });
		run(operations);
	}

	@Override
	protected void onResult(int requestCode, int resultCode, Intent data) {
		List<Object[]> operations = new ArrayList<Object[]>();
		if (requestCode == REQUEST_UPLOAD && resultCode == 51) {
			String parentId = String.valueOf(data.getLongExtra("path_Id", currentId()));
			for (java.io.File file : ECloudUploadManager.getFiles()) {
				TransferHomeBean bean = new TransferHomeBean();
				bean.setName(file.getName());
				bean.setPath(file.getAbsolutePath());
				bean.setSize(file.length());
				bean.setParentId(parentId);
				bean.setSource("cloud");
				UploadDbHelper.getInstance(activity).add(bean);
				new Thread(new TransferTask(null, parentId, file, cloudClient.session, 1, FileActionType.EcloudUploadFile)).start();
			}
			activity.showTransferList();
		} else if (requestCode == REQUEST_DOWNLOAD && resultCode == 25) {
			String dir = data.getStringExtra("downLoadPath");
			if (data.getBooleanExtra("isPhone", true)) {
				download(dir);
				activity.showTransferList();
				return;
			}
			operations.add(new Object[] { FileActionType.SETDOWNLOADPATH, dir });
			for (File file : fileAdapter.getSelectList()) {
				operations.add(new Object[] { FileActionType.ECLOUDDOWNLOAD, SharePrefUtils.getString("bind_id", ""), 0L, file.id });
			}
			run(operations);
		} else if (requestCode == REQUEST_MOVE && resultCode == 23) {
			long dest = Long.parseLong(data.getStringExtra("filePath"));
			for (File file : fileAdapter.getSelectList()) {
				operations.add(new Object[] { FileActionType.MOVEFILE, file.id, file.name, dest });
			}
			run(operations);
		}
	}

	/** 把选中的文件下载到手机的 dir。 */
	private void download(String dir) {
		for (File file : fileAdapter.getSelectList()) {
			java.io.File target = new java.io.File(dir, file.name);
			TransferHomeBean bean = new TransferHomeBean();
			bean.setName(file.name);
			bean.setSize(file.size);
			bean.setFileId(String.valueOf(file.id));
			bean.setLocalPath(dir);
			bean.setSource("cloud");
			try {
				FileOutputStream out = new FileOutputStream(target);
				CloudDownloadDbHelper.getInstance(activity).add(bean);
				new Thread(new TransferTask(file.name, file.size, null, 0, String.valueOf(file.id),
						out, cloudClient.session, 2, FileActionType.EcloudDown2PHONE)).start();
			} catch (IOException e) {
				activity.toast("无法写入 " + target);
			}
		}
	}
}
