/*
 * Lets the user pick an upload destination, either a cloud-space folder or a directory on the
 * phone, and hands it back to the caller as an activity result. Cloud work goes through
 * ECloudTask, whose replies reach the handler under message codes 513 (root folder info), 514 (a
 * folder listing) and 515 (folder created). The popup's radio group flips localMode, and localMode
 * decides whether row clicks walk localFiles or folders and which result code and extras the save
 * button sends. currentPath and folderId are updated by clicks and replies and are read on save
 * and on folder creation.
 */
package com.calvanix.views.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.ctc.itv.melvetra.R;
import com.calvanix.views.dialog.RenameFileDialog;
import com.melvetra.adapter.UploadEcloudFileListAdapter;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.BaseActivity;
import com.smart.router.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalUpLoadActy extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.move_layout_home_sto;
	}

	
	

	/**
	 * Rows shown in phone mode, so a clicked position indexes straight into this list.
	 */
	private List<File> localFiles = new ArrayList<File>();
	/**
	 * Rows shown in cloud mode. The handler replaces or clears it, and row clicks index into it.
	 */
	private List<Folder> folders = new ArrayList<Folder>();

	/**
	 * Static, so the last chosen path is shared by every instance of this activity. In cloud mode
	 * it holds only a folder name, not a full path.
	 */
	private static String currentPath;

	private LayoutInflater inflater;

	private UploadEcloudFileListAdapter adapter;
	
	/**
	 * Starts false, so the screen opens on cloud space.
	 */
	private boolean localMode = false;
	private Button confirmButton;
	private ImageView leftIcon;
	private TextView titleBottomView;
	private ECloudTask cloudTask;
	private ImageView rightIcon;

	private RelativeLayout pathLayout;
	private ListView moveMenuList;

	private RadioButton homeStorageRadio;
	private RadioButton phoneRadio;
	private PopupWindow pathPopup;
	/**
	 * Id of the cloud folder last entered or reported. It is the parent for new folders and is
	 * returned as "uploadId" on save.
	 */
	private long folderId;

	@Override
	public void initData() {
		// Code 513 routes the reply to the handler branch that installs the root folder.
		cloudTask = ECloudTask.create(handler, 513, this);

		// get the folder of the cloud space
		cloudTask.execute(FileActionType.FOLDERINFO, null);

	}

	@Override
	public void bindView() {
		setContentView(R.layout.move_layout_home_sto);
		inflater = getLayoutInflater();
		titleBottomView = (TextView) findViewById(R.id.title_bottom);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
		rightIcon = (ImageView) findViewById(R.id.right_icon);

		titleBottomView.setVisibility(View.GONE);
		setTitle(R.drawable.add_upload_close, "云空间", 0);
		ImageView img = (ImageView) findViewById(R.id.arrow_imageview);
		img.setVisibility(View.VISIBLE);
		moveMenuList = (ListView) findViewById(R.id.move_menu_disk);
		confirmButton = (Button) findViewById(R.id.confirm_move);
		confirmButton.setText("保存");
		// Stays disabled until a row is clicked.
		confirmButton.setEnabled(false);
		pathLayout = ((RelativeLayout) findViewById(R.id.text_ll));

	}

	@Override
	public void leftIconAction(View v) {
		finish();
	}

	@Override
	public void setListener() {
		super.setListener();

		leftIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pathLayout.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		moveMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any row click enables save, including a click on a plain file in phone mode that
				// only shows a toast.
				confirmButton.setEnabled(true);
				if (localMode) {
					File choiceFile = localFiles.get(position);
					if (choiceFile.isDirectory()) {
						// Entering a directory rebuilds localFiles from that directory's listing,
						// so later clicks index into the new rows.
						currentPath = choiceFile.getAbsolutePath();
						adapter = null;
						File[] files = FileUtils.getFileList(currentPath);
						localFiles.clear();
						localFiles = FileUtils.getFileListforList(files);
						adapter = new UploadEcloudFileListAdapter(
								FileUtils.getFileList(currentPath), inflater,
								localMode);
						moveMenuList.setAdapter(adapter);
					} else {

						toast_short("当前选择已经是文件，请点击确定进行上传");
					}
				} else {

					Log.d("ZXX", "position:" + position + ",fileList.size:"
							+ folders.size());
					// folders is cleared right after each listing request, so clicks made before
					// the 514 reply arrives fail this check and do nothing.
					if (folders.size() > position) {
						Folder folder = folders.get(position);
						// The folder becomes current at once, so save returns it even if its
						// listing has no subfolders.
						folderId = folder.id;
						currentPath = folder.name;
						cloudTask = ECloudTask.create(handler, 514,
								LocalUpLoadActy.this);
						cloudTask.execute(FileActionType.LIST, folder.id,
								FileCotent.FileType.Unlimited, FileCotent.IconOption.unObtain,
								FileCotent.MediaType.Unlimited, FileCotent.MediaAttr.unObtain,
								FileCotent.FileOrderBy.name, FileCotent.Descending.rise, 1, 20);

						// Emptied so the old rows can't be clicked again while the new listing is
						// on its way.
						folders.clear();
					}

				}

			}
		});
	}

	/**
	 * Created on the main thread with no looper argument, so replies run on that thread and can
	 * touch views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 513: {

				// The 513 reply carries one Folder. It becomes the only row and the current
				// folderId.
				folders.clear();
				Folder folder = (Folder) msg.obj;
				folderId = folder.id;
				folders.add(folder);
				adapter = new UploadEcloudFileListAdapter(inflater, folders,
						false);
				moveMenuList.setAdapter(adapter);

			}
				break;
			case 514: {

				ListFiles list = (ListFiles) msg.obj;
				if (list != null)
				Log.d("ZXX", "list.fileList.folderList.size():"
						+ list.fileList.folderList.size());
				// A non-empty 514 reply replaces folders with the reply's subfolder list. On a
				// null or empty reply the old adapter only gets a change notice and folders is
				// left empty, so row clicks do nothing until another listing arrives.
				if (list != null && list.fileList.folderList.size() != 0) {
					folders = list.fileList.folderList;
					adapter = new UploadEcloudFileListAdapter(inflater,folders, false);
					moveMenuList.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
					folders.clear();
				}
				
			}
				break;
			// After a folder is created, the current folder is listed again (folders only, ordered
			// by last operation time), and the reply returns through the 514 branch.
			case 515:{
				toast_short("新建文件夹成功");
				
				cloudTask = ECloudTask.create(handler, 514,
						LocalUpLoadActy.this);
				cloudTask.execute(FileActionType.LIST, folderId,
						FileCotent.FileType.folder,
						FileCotent.IconOption.unObtain, FileCotent.MediaType.Unlimited,
						FileCotent.MediaAttr.unObtain, FileCotent.FileOrderBy.lastOpTime,
						FileCotent.Descending.rise, 1, 20);
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		// Opens the name dialog in "create" mode. Request code 100 brings its answer to
		// onActivityResult.
		case R.id.right_icon:
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(this, RenameFileDialog.class);
			doActivity(intent, 100);
			break;
		case R.id.text_ll:

			showPathPopup();
			break;

		// Phone mode answers with result code 28 and the path under "uploadPatg". Cloud mode
		// answers with 24, the folder id and the folder name.
		case R.id.confirm_move:
			Intent intent2 = new Intent();
			if (localMode) {
				intent2.putExtra("uploadPatg", currentPath);
				setResult(28, intent2);
			} else{
				intent2.putExtra("uploadId", folderId);
				intent2.putExtra("uploadPath", currentPath);
				setResult(24, intent2);
			}
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Result 26 from the dialog carries the new name. The folder is created under folderId,
		// and the reply comes back as 515.
		if (requestCode == 100) {
			switch (resultCode) {
			case 26:
				String folderName = data.getStringExtra("name");
				cloudTask = ECloudTask.create(handler, 515,
						LocalUpLoadActy.this);
				cloudTask.execute(FileActionType.CREATEFOLDER,
						folderId, folderName);
				break;
			}

		}
	}

	/**
	 * Builds a new popup on each call. The radio choice reloads the list for the chosen storage
	 * and then dismisses the popup.
	 */
	void showPathPopup() {
		View layout = getLayoutInflater().inflate(R.layout.upload_path_pop,
				null);
		homeStorageRadio = (RadioButton) layout
				.findViewById(R.id.homestorage_radio);
		phoneRadio = (RadioButton) layout.findViewById(R.id.phone_radio);
		// The popup covers the screen below pathLayout.
		pathPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pathPopup.showAsDropDown(pathLayout);
		pathPopup.setFocusable(true);
		pathPopup.setOutsideTouchable(true);

		RadioGroup chooseStorage = (RadioGroup) layout
				.findViewById(R.id.choosephone);
		chooseStorage
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// Switching back to cloud reloads the root folder info, which resets
						// folders to the single root entry.
						case R.id.homestorage_radio:
							localMode = false;
							setTitle(0, "云空间", 0);
							
							cloudTask = ECloudTask.create(handler, 513,
									LocalUpLoadActy.this);

							// get the folder of the cloud space
							cloudTask.execute(FileActionType.FOLDERINFO,
									null);
							break;
						case R.id.phone_radio:
							localMode = true;
							setTitle(0, "手机存储", 0);
							
							
							// Phone mode restarts at the storage root, and localFiles is built
							// from the same root listing the adapter gets.
							currentPath = FileUtils.getRootPath();
							localFiles = FileUtils.getFileListforList(FileUtils
									.getFileList());
							adapter = new UploadEcloudFileListAdapter(FileUtils
									.getFileList(), inflater, localMode);
							moveMenuList.setAdapter(adapter);
							break;
						}

						pathPopup.dismiss();
					}
				});

		// Tapping anywhere on the popup's own layout closes it without changing storage.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pathPopup.dismiss();
			}
		});
	}

}
