/*
 * Lets the user pick where local files will be uploaded, either a folder in the cloud space or a
 * directory on the phone's storage, and hands the choice back to the caller. initData asks
 * ECloudTask for the cloud root. LocalUploadHandler receives the replies by message code and
 * rebuilds the list adapter each time. The path pop-up switches pathMode and reloads the list from
 * the chosen root, and DiskItemClickListener steps into folders. The listeners share uploadPath,
 * parentFolderId and pathMode, which are read when save is pressed: phone mode returns result 28
 * and cloud mode returns result 24.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.adapter.UploadEcloudFileListAdapter;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.WeakHandler;
import com.smart.router.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 本地文件上传到私有云或家庭存储
 * 
 */

public class LocalUpLoad extends BaseActivity
{

	private ImageView leftIcon;
	/**
	 * This is static so the nested static listeners can write it. It holds a directory's absolute
	 * path in phone mode and only a folder's name in cloud mode, and it goes into the result on
	 * save.
	 */
	static String uploadPath;

	private RelativeLayout pathLayout;
	private RadioButton homeStorageRadio;
	private RadioButton phoneRadio;
	private TextView titleText;
	private ImageView rightIcon;
	Button confirmButton;

	ListView diskListView;

	/**
	 * In phone mode, DiskItemClickListener reads this by the tapped position, so it is rebuilt
	 * whenever the phone list is reloaded.
	 */
	List<File> localFiles = new ArrayList<File>();
	/**
	 * These are the cloud-mode entries. Each 513 or 514 reply replaces the list.
	 */
	List<Folder> folders = new ArrayList<Folder>();

	PopupWindow pathPopup;

	UploadEcloudFileListAdapter adapter;
	LayoutInflater inflater;
	/**
	 * False means cloud, true means phone. The flag decides which branch runs on save and on an
	 * item tap.
	 */
	boolean pathMode = false;// 默认是云盘
	/**
	 * This is the cloud folder that new folders are created in, and it is returned as uploadId on
	 * save. The 513 reply sets it to the root, and a tap sets it to the folder tapped.
	 */
	long parentFolderId;
	ECloudTask task;

	/**
	 * Receives ECloudTask replies. The handler reaches the activity through ref and drops the
	 * reply if it is gone.
	 */
	Handler handler = new LocalUploadHandler(this);

	/**
	 * The chooser is inflated again on every opening and fills the screen under pathLayout. Both
	 * of its listeners dismiss it.
	 */
	void showPathPopup()
	{
		View view = getLayoutInflater().inflate(R.layout.upload_path_pop, null);
		homeStorageRadio = (RadioButton) view.findViewById(R.id.homestorage_radio);
		phoneRadio = (RadioButton) view.findViewById(R.id.phone_radio);
		pathPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pathPopup.showAsDropDown(pathLayout);
		pathPopup.setFocusable(true);
		pathPopup.setOutsideTouchable(true);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.choosephone);
		radioGroup.setOnCheckedChangeListener(new PathCheckListener(this));
		view.setOnClickListener(new PathPopupClickListener(this));
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.move_layout_home_sto;
	}

	@Override
	public void bindView()
	{
		setContentView(R.layout.move_layout_home_sto);
		inflater = getLayoutInflater();
		titleText = (TextView) findViewById(R.id.title_bottom);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		titleText.setVisibility(View.GONE);
		// The title starts on the cloud space, matching pathMode's default of false.
		setTitle(R.drawable.add_upload_close, "云空间", 0);
		ImageView arrow = (ImageView) findViewById(R.id.arrow_imageview);
		arrow.setVisibility(View.VISIBLE);
		diskListView = (ListView) findViewById(R.id.move_menu_disk);
		confirmButton = (Button) findViewById(R.id.confirm_move);
		confirmButton.setText("保存");
		// Save stays disabled until some list entry is tapped, whichever mode is shown.
		confirmButton.setEnabled(false);
		pathLayout = (RelativeLayout) findViewById(R.id.text_ll);
	}


	@Override
	public void initData()
	{
		// 513 tags the root request, so LocalUploadHandler's 513 case handles the reply.
		task = ECloudTask.create(handler, 513, this);
		task.execute(FileActionType.FOLDERINFO, null);
	}



	@Override
	public void leftIconAction(View v)
	{
		LocalUpLoad.this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the new-folder dialog opened from onClick. Result 26 carries the name,
		// and the folder is created under parentFolderId with its reply tagged 515.
		if (requestCode == 100)
		{
			switch (resultCode)
			{
			case 26:
				String newFolderName = data.getStringExtra("name");
				task = ECloudTask.create(handler, 515, this);
				task.execute(FileActionType.CREATEFOLDER, parentFolderId, newFolderName);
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
			this.finish();
			break;
		case R.id.right_icon:
			// 新建文件夹
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(this, RenameFileDialog.class);
			doActivity(intent, 100);
			break;
		case R.id.text_ll:
			showPathPopup();
			break;
		case R.id.confirm_move:
			intent = new Intent();
			// Phone mode returns result 28 with the path only. Cloud mode returns 24 with both the
			// folder id and uploadPath.
			if (pathMode)
			{
				intent.putExtra("uploadPatg", uploadPath);
				setResult(28, intent);
				finish();
			}
			else
			{
				intent.putExtra("uploadId", parentFolderId);
				intent.putExtra("uploadPath", uploadPath);
				setResult(24, intent);
				finish();
			}
			break;
		default:
			break;
		}
		// BaseActivity's click handling runs after the cases here for every view, including after
		// finish.
		super.onClick(v);
	}

	@Override
	public void setListener()
	{
		super.setListener();
		leftIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pathLayout.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		diskListView.setOnItemClickListener(new DiskItemClickListener(this));
	}



	/** The first 20 entries of a cloud folder, by name; the reply comes as 514. */
	final void listFolder(long folderId)
	{
		task = ECloudTask.create(handler, 514, this);
		task.execute(FileActionType.LIST, folderId, FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
				FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.name,
				FileCotent.Descending.rise, 1, 20);
	}

	/**
	 * 513: the cloud root, the list's one entry (new folders go in it until another is chosen);
	 * 514: a cloud folder's folders (one without any keeps the list empty); 515: a folder was
	 * made, so the folder is listed again.
	 */
	static class LocalUploadHandler extends WeakHandler<LocalUpLoad>
	{
		LocalUploadHandler(LocalUpLoad activity)
		{
			super(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			LocalUpLoad activity = ref.get();
			if (activity == null)
			{
				return;
			}
			switch (msg.what)
			{
			case 513:
				// The root becomes both the create target and the list's only entry, so the user
				// taps it to see its folders.
				Folder root = (Folder) msg.obj;
				activity.parentFolderId = root.id;
				activity.folders = new ArrayList<Folder>();
				activity.folders.add(root);
				activity.adapter = new UploadEcloudFileListAdapter(activity.inflater, activity.folders, false);
				activity.diskListView.setAdapter(activity.adapter);
				break;
			case 514:
				// Only the folder part of the listing is kept, so files in the cloud folder never
				// appear. parentFolderId stays on the folder that was tapped.
				activity.folders = ((ListFiles) msg.obj).fileList.folderList;
				activity.adapter = new UploadEcloudFileListAdapter(activity.inflater, activity.folders, false);
				activity.diskListView.setAdapter(activity.adapter);
				break;
			case 515:
				activity.toast_short("新建文件夹成功");
				// Listing parentFolderId again makes the new folder show up in the list.
				activity.listFolder(activity.parentFolderId);
				break;
			default:
				// Any other message code, including failure replies, only shows this toast and
				// leaves the list as it was.
				activity.toast_short("获取数据失败");
				break;
			}
		}
	}

	/** Where to upload to: the cloud space (from its root) or the phone's storage (from its root). */
	static class PathCheckListener implements RadioGroup.OnCheckedChangeListener
	{
		private final LocalUpLoad activity;

		PathCheckListener(LocalUpLoad activity)
		{
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if (checkedId == R.id.homestorage_radio)
			{
				activity.pathMode = false;
				activity.setTitle(0, "云空间", 0);
				// uploadPath is not reset here, so it keeps its last value until a cloud folder is
				// tapped. The 513 reply resets parentFolderId and the list.
				activity.task = ECloudTask.create(activity.handler, 513, activity);
				activity.task.execute(FileActionType.FOLDERINFO, null);
			}
			else if (checkedId == R.id.phone_radio)
			{
				activity.pathMode = true;
				activity.setTitle(0, "手机存储", 0);
				// Phone mode starts at the storage root. localFiles and the adapter are both built
				// from FileUtils.getFileList(), the first through getFileListforList, and taps
				// index localFiles.
				uploadPath = FileUtils.getRootPath();
				activity.localFiles = FileUtils.getFileListforList(FileUtils.getFileList());
				activity.adapter = new UploadEcloudFileListAdapter(FileUtils.getFileList(), activity.inflater, true);
				activity.diskListView.setAdapter(activity.adapter);
			}
			// The pop-up closes after either choice. Any other checked id only closes it.
			activity.pathPopup.dismiss();
		}
	}

	/** The pop-up covers the screen: a tap outside its choices closes it. */
	static class PathPopupClickListener implements View.OnClickListener
	{
		private final LocalUpLoad activity;

		PathPopupClickListener(LocalUpLoad activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			activity.pathPopup.dismiss();
		}
	}

	/**
	 * An entry tapped becomes the target (save is enabled): a phone folder is opened, a phone
	 * file stays chosen; a cloud folder is opened and chosen.
	 */
	static class DiskItemClickListener implements AdapterView.OnItemClickListener
	{
		private final LocalUpLoad activity;

		DiskItemClickListener(LocalUpLoad activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Enabled on every tap, even on a phone file that changes nothing.
			activity.confirmButton.setEnabled(true);
			if (activity.pathMode)
			{
				File file = activity.localFiles.get(position);
				if (file.isDirectory())
				{
					// Entering a directory makes it the upload path and reloads both localFiles
					// and the adapter from it. Tapping a file leaves uploadPath on the directory
					// shown.
					uploadPath = file.getAbsolutePath();
					activity.localFiles = FileUtils.getFileListforList(FileUtils.getFileList(uploadPath));
					activity.adapter = new UploadEcloudFileListAdapter(FileUtils.getFileList(uploadPath),
							activity.inflater, true);
					activity.diskListView.setAdapter(activity.adapter);
				}
				else
				{
					activity.toast_short("当前选择已经是文件，请点击确定进行上传");
				}
			}
			else if (position < activity.folders.size())
			{
				Folder folder = activity.folders.get(position);
				activity.parentFolderId = folder.id;
				// Only the folder's name is kept, not a path from the cloud root.
				uploadPath = folder.name;
				activity.listFolder(folder.id);
			}
		}
	}
}
