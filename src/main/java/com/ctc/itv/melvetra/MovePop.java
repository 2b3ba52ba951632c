/*
 * Picks the destination folder for a move, in the cloud space or in home storage depending on the
 * "type" extra, and returns it as result 23. Requests go through ECloudTask under message codes
 * 1537 to 1541, and MovePopHandler turns each reply into a new list adapter. On the cloud side the
 * root is fetched first (1537) and its folders listed next (1538), while the home-storage side
 * lists localPath (1539). Tapping a folder moves folderId or localPath into it and lists again.
 * The new-folder dialog creates a folder in whichever folder is current. localPath is static, so
 * the listener and handler share it, and onDestroy empties it.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.adapter.ECloudFolderListAdapter;
import com.melvetra.adapter.LocalFolderFileListAdapter;
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.bean.FileCotent;
import com.melvetra.bean.MoveDiskInfo;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.melvetra.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovePop extends BaseActivity
{
	/** 返回 */
	private ImageView leftIcon;

	private ImageView rightIcon;

	private Button confirmButton;
	ListView diskListView;

	LayoutInflater inflater;
	/**
	 * Holds the entries of the home-storage folder shown, replaced by each 1539 reply. The item
	 * listener reads it by position.
	 */
	List<LocalFile> localFiles = new ArrayList<LocalFile>();
	/**
	 * This map and selectedItems are handed to every LocalFolderFileListAdapter. This class never
	 * writes them.
	 */
	Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
	Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	private List<MoveDiskInfo> diskInfos = new ArrayList<MoveDiskInfo>();
	List<Folder> folders = new ArrayList<Folder>();
	String currentPath;
	LocalFolderFileListAdapter localAdapter;
	ECloudFolderListAdapter cloudAdapter;
	/**
	 * This is the cloud folder shown. New cloud folders are created in it, and confirm returns it
	 * as filePath.
	 */
	long folderId;
	ECloudTask task;
	/**
	 * These two codes tag the create-folder replies, and the handler matches them as 1540 and 1541
	 * to list the folder again.
	 */
	private final int localCreateCode = 1540;
	private final int cloudCreateCode = 1541;
	/**
	 * Starts as null, and onDestroy sets it to an empty string.
	 */
	static String localPath;
	static String fileType;// ecloud:表示云空间目录,local:表示家庭目录,inner_local:表示内部移动文件

	public static String  defaultPath="";
	Handler handler = new MovePopHandler(this);

	@Override
	protected int getLayoutId()
	{
		return R.layout.move_layout_home_sto;
	}

	@Override
	public void bindView()
	{
		setContentView(R.layout.move_layout_home_sto);
		super.bindView();
		setTitle(R.drawable.ym_any_back, "家庭存储", 0);
		inflater = getLayoutInflater();
		inflater.inflate(R.layout.move_item_layout_home, null);

		diskListView = (ListView) findViewById(R.id.move_menu_disk);
		confirmButton = (Button) findViewById(R.id.confirm_move);

		rightIcon = (ImageView) findViewById(R.id.right_icon);
		leftIcon = (ImageView) findViewById(R.id.left_icon);


	}

	@Override
	public void initData()
	{
		fileType = getIntent().getStringExtra("type");
		if (fileType.equals("ecloud"))
		{
			setTitle(R.drawable.ym_any_back, "云空间", R.drawable.ym_home_create_folder);
			// Only the cloud side shows progress. The dialog is dismissed in the 1538 case or in
			// the handler's default case.
			ProcessUtil.showProgressDialog(this, "", true);
			task = ECloudTask.create(handler, 1537, this);
			task.execute(FileActionType.FOLDERINFO, null);
		}
		else if (fileType.equals("local"))
		{
			setTitle(R.drawable.ym_any_back, "家庭存储", R.drawable.ym_home_create_folder);
			task = ECloudTask.create(handler, 1539, this);
			// For "inner_local" no request is started here, although confirm accepts that type.
			task.execute(FileActionType.LOCALFILELIST, localPath, 0, 100);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100)
		{
			switch (resultCode)
			{
			case 26:
				// A NullPointerException, for example from absent data or fileType, is swallowed,
				// so nothing is created and no error is shown.
				try
				{
					String newFolderName = data.getStringExtra("name");
					if (fileType.equals("local"))
					{
						task = ECloudTask.create(handler, localCreateCode, this);
						task.execute(FileActionType.LOCALCREATEFOLDER, localPath, newFolderName);
					}
					else if (fileType.equals("ecloud"))
					{
						task = ECloudTask.create(handler, cloudCreateCode, this);
						task.execute(FileActionType.CREATEFOLDER, folderId, newFolderName);
					}

				}
				catch (NullPointerException e)
				{
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_icon:
			MovePop.this.finish();
			break;
		case R.id.right_icon:
			// 新建文件夹
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(this, RenameFileDialog.class);
			doActivity(intent, 100);
			break;
		case R.id.confirm_move:
			intent = new Intent();
			// Every branch returns result 23. filePath is a long folder id for the cloud and a
			// path string for home storage, and "inner_local" is reported as "local".
			if (fileType.equals("ecloud"))
			{
				intent.putExtra("filePath", folderId);
				intent.putExtra("type", "ecloud");
				setResult(23, intent);
			}
			else if (fileType.equals("local") || fileType.equals("inner_local"))
			{
				intent.putExtra("filePath", localPath);
				intent.putExtra("type", "local");
				setResult(23, intent);

			}
			// Runs even when no branch matched, so the activity closes without setting a result.
			this.finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onDestroy()
	{
		// Empties the shared static path so a later opening does not start in the last folder.
		localPath = "";
		super.onDestroy();
	}

	@Override
	public void setListener()
	{
		super.setListener();
		confirmButton.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		// The right icon gets its own listener, which opens the same dialog with the same request
		// code 100 as the right_icon case in onClick.
		rightIcon.setOnClickListener(new MoveCreateClickListener(this));
		diskListView.setOnItemClickListener(new MoveItemClickListener(this));
	}



	/** The folders of the cloud folder folderId; the reply comes as 1538. */
	final void listCloudFolder()
	{
		task = ECloudTask.create(handler, 1538, this);
		task.execute(FileActionType.LIST, folderId, FileCotent.FileType.folder, FileCotent.IconOption.unObtain,
				FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name,
				FileCotent.Descending.rise, 1, 100);
	}

	/** The entries of the home-storage folder localPath (the disks when it is empty); the reply comes as 1539. */
	final void listLocalFolder()
	{
		task = ECloudTask.create(handler, 1539, this);
		task.execute(FileActionType.LOCALFILELIST, localPath, 0, 100);
	}

	/**
	 * 1537: the cloud root, whose folders are asked for next; 1538: a cloud folder's folders;
	 * 1539: a home-storage folder's entries; 1540 and 1541: a folder was made in the folder
	 * shown, which is listed again.
	 */
	static class MovePopHandler extends WeakHandler<MovePop>
	{
		MovePopHandler(MovePop activity)
		{
			super(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			MovePop activity = ref.get();
			if (activity == null)
			{
				return;
			}
			switch (msg.what)
			{
			case 1537:
				// The root id becomes folderId and its folders are requested at once, so the
				// progress dialog stays up until 1538 arrives.
				activity.folderId = ((Folder) msg.obj).id;
				activity.listCloudFolder();
				break;
			case 1538:
				activity.folders = ((ListFiles) msg.obj).fileList.folderList;
				activity.cloudAdapter = new ECloudFolderListAdapter(activity.inflater, activity.folders);
				activity.diskListView.setAdapter(activity.cloudAdapter);
				ProcessUtil.dismissProgressdialog();
				break;
			case 1539:
				// The adapter is given the current localPath along with the new entries.
				activity.localFiles = ((LocalFileList) msg.obj).items;
				activity.localAdapter = new LocalFolderFileListAdapter(activity.inflater, activity.localFiles,
						activity.checkedItems, activity.selectedItems, localPath);
				activity.diskListView.setAdapter(activity.localAdapter);
				break;
			case 1540:
				// Creation succeeded in localPath, so that folder is listed again to show the new
				// entry.
				activity.listLocalFolder();
				break;
			case 1541:
				// Lists folderId again so the new cloud folder appears.
				activity.listCloudFolder();
				break;
			default:
				// Failures also dismiss progress, since the cloud side may still be showing it.
				ProcessUtil.dismissProgressdialog();
				activity.toast_short("获取数据失败");
				break;
			}
		}
	}

	/** The title's right icon opens the new-folder dialog, whose name comes back as result 26. */
	static class MoveCreateClickListener implements View.OnClickListener
	{
		private final MovePop activity;

		MoveCreateClickListener(MovePop activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(activity, RenameFileDialog.class);
			intent.putExtra("type", "create");
			activity.doActivity(intent, 100);
		}
	}

	/** A folder tapped is opened and becomes the move's target; a file does nothing. */
	static class MoveItemClickListener implements AdapterView.OnItemClickListener
	{
		private final MovePop activity;

		MoveItemClickListener(MovePop activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// In cloud mode every entry comes from folderList, so every tap opens a folder.
			if ("ecloud".equals(fileType))
			{
				activity.folderId = activity.folders.get(position).id;
				activity.listCloudFolder();
			}
			else if (activity.localFiles.get(position).fileType != 0)
			{
				localPath = activity.localFiles.get(position).filefullpath;
				activity.listLocalFolder();
			}
		}
	}
}
