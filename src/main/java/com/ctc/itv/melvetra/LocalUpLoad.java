package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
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
import com.melvetra.adapter.RenameFileDialog;
import com.melvetra.adapter.UploadEcloudFileListAdapter;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.BaseActivity;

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
	 * Static, so the chosen path is shared by all instances and outlives this activity.
	 */
	static String uploadPath;

	private RelativeLayout pathLayout;
	private RadioButton homeStorageRadio;
	private RadioButton phoneRadio;
	private TextView titleText;
	private ImageView rightIcon;
	Button confirmButton;

	ListView diskListView;

	List<File> localFiles = new ArrayList<File>();
	List<Folder> folders = new ArrayList<Folder>();

	PopupWindow pathPopup;

	UploadEcloudFileListAdapter adapter;
	LayoutInflater inflater;
	boolean pathMode = false;// 默认是云盘
	long parentFolderId;
	ECloudTask task;

	/**
	 * Handler receiving ECloudTask replies; the request code given to ECloudTask.create (513
	 * listing, 515 create) tells them apart.
	 */
	Handler handler = new LocalUploadHandler(this);

	void showPathPopup()
	{
		View view = getLayoutInflater().inflate(R.layout.upload_path_pop, null);
		homeStorageRadio = (RadioButton) view.findViewById(R.id.homestorage_radio);
		phoneRadio = (RadioButton) view.findViewById(R.id.phone_radio);
		// Full-screen popup anchored below pathLayout; each call builds a new one.
		pathPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pathPopup.showAsDropDown(pathLayout);
		pathPopup.setFocusable(true);
		pathPopup.setOutsideTouchable(true);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.choosephone);
		radioGroup.setOnCheckedChangeListener(new PathCheckListener(this));
		view.setOnClickListener(new PathPopupClickListener(this));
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
		setTitle(R.drawable.add_upload_close, "云空间", 0);
		ImageView arrow = (ImageView) findViewById(R.id.arrow_imageview);
		arrow.setVisibility(View.VISIBLE);
		diskListView = (ListView) findViewById(R.id.move_menu_disk);
		confirmButton = (Button) findViewById(R.id.confirm_move);
		confirmButton.setText("保存");
		// Save starts disabled when the view is bound.
		confirmButton.setEnabled(false);
		pathLayout = (RelativeLayout) findViewById(R.id.text_ll);
	}


	@Override
	public void initData()
	{
		// Request 513 marks the folder-listing reply so LocalUploadHandler can tell it from the
		// create-folder reply (515).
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
		// 100 is the request code passed to doActivity for RenameFileDialog; result 26 carries the
		// new folder name under "name".
		if (requestCode == 100)
		{
			switch (resultCode)
			{
			case 26:
				String newFolderName = data.getStringExtra("name");
				task = ECloudTask.create(handler, 515, this);
				// The new folder is created inside parentFolderId, the folder currently browsed.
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
			// pathMode true returns result 28 with the path only; false returns 24 with the cloud
			// folder id plus the path.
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
		// Runs for every clicked view, after the switch, even when finish() was already called.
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



}
