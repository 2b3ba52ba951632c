/*
 * Lets the user choose a download destination, either a phone folder or a disk of the gateway's
 * home storage, and returns it to the caller. initData lists phone folders and requests the
 * gateway disk list under code 1281. The handler then pairs each disk with its space figures and
 * builds both adapters, showing the phone list. A title tap toggles a popup whose radio group
 * swaps the list. An item tap records downloadPath and isPhone, and the download button returns
 * them with yunCheckId under result code 25.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.adapter.DownloadPathAdapter;
import com.melvetra.adapter.HomeStoragePhoneAdapter;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.smart.router.utils.FileUtils;
import com.melvetra.utils.ProcessUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EcloudDownloadActivity extends BaseActivity {

	/**
	 * Toggle state for the title tap; dismissPopup resets it.
	 */
	private boolean popupShown;
	ListView downloadListView;
	private Button downloadButton;
	private ImageView leftIconView;

	LayoutInflater inflater;
	private PopupWindow popupWindow;

	boolean isPhone;
	String downloadPath;

	List<LocalFile> localFileList = new ArrayList<LocalFile>();

	List<GatewayExternalStorage> storageList = new ArrayList<GatewayExternalStorage>();

	HomeStoragePhoneAdapter pathAdapter;

	DownloadPathAdapter storageAdapter;

	ECloudTask cloudTask;
	private long yunCheckId;

	int selectedIndex = 0;
	List<File> localFiles;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1281:// 获取家庭存储列表
				// The gateway's disks, each with its space: both adapters are built, and the
				// phone path list is shown first.
				localFileList = ((LocalFileList) msg.obj).items;
				// One storage entry per disk, in the same order, so both lists handed to
				// DownloadPathAdapter share indexes.
				for (LocalFile disk : localFileList) {
					GatewayExternalStorage storage = new GatewayExternalStorage();
					storage.totalspace = disk.size;
					storage.freespace = disk.freeSpace;
					storageList.add(storage);
				}
				 storageAdapter = new DownloadPathAdapter(localFileList, storageList, inflater);
					// localFiles is filled in initData before the request starts, so it is ready
					// when this message arrives.
					pathAdapter = new HomeStoragePhoneAdapter(localFiles.toArray(new File[0]), inflater);
				EcloudDownloadActivity.this.downloadListView
						.setAdapter(pathAdapter);
				ProcessUtil.dismissProgressdialog();
				break;

			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ecloud_download_layout;
	}

	@Override
	public void bindView() {
		setContentView(R.layout.ecloud_download_layout);
		setTitle(R.drawable.ym_any_back, "家庭存储", 0);
		rightIcon.setVisibility(View.GONE); // no art and no action here: hidden, its word with it
		downloadListView = (ListView) findViewById(R.id.download_list);
		downloadButton = (Button) findViewById(R.id.download_btn);
		leftIconView = (ImageView) findViewById(R.id.left_icon);
	}

	@Override
	public void initData() {
		ProcessUtil.showProgressDialog(this, "", true);
		// Defaults to 0 and is passed back unchanged in the result.
		this.yunCheckId = this.getIntent().getLongExtra("yunCheckId", 0);
		localFiles = FileUtils
				.getFileListforList(FileUtils.getFileList());
		inflater = getLayoutInflater();
		cloudTask = ECloudTask.create(handler,
				1281, EcloudDownloadActivity.this);
		// Code 1281 matches the handler's case that builds the disk lists.
		cloudTask.execute(ECloudTask.FileActionType.LOCALFILELIST, "");
	}

	// 针对popup
	void showPopup() {
		View layout = getLayoutInflater().inflate(R.layout.download_path_pop,
				null);
		// Full-screen popup, dropped below the title text.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		RadioGroup path = (RadioGroup) layout.findViewById(R.id.choosephone);
		path.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Sets the checked state of each child by hand, so every child of the group must
				// be a RadioButton. The wifi choice shows disks; any other shows phone folders.
				// The popup closes after a choice.
				final int childCount = group.getChildCount();
				for (int j = 0; j < childCount; j++) {
					final RadioButton view = (RadioButton) group.getChildAt(j);
					if (view.getId() == checkedId) {
						view.setChecked(true);

						if (view.getId() == R.id.choosewifi) {
							storageAdapter = new DownloadPathAdapter(localFileList,
									storageList, inflater);
							EcloudDownloadActivity.this.downloadListView
									.setAdapter(storageAdapter);
						} else {
							pathAdapter = new HomeStoragePhoneAdapter(
									localFiles.toArray(new File[0]), inflater);
							EcloudDownloadActivity.this.downloadListView
									.setAdapter(pathAdapter);
						}
						dismissPopup();
					} else {
						view.setChecked(false);
					}
				}
			}
		});
		popupWindow.showAsDropDown(findViewById(R.id.title_text));
	}

	final void dismissPopup() {
		popupShown = false;
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void titleTextAction(View v) {
		onClick(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.title_text:

			popupShown = !popupShown;
			if (popupShown) {
				showPopup();
			} else {
				dismissPopup();
			}

			break;
		case R.id.download_btn:
			// downloadPath stays null and isPhone false when no item was tapped before this press.
			Intent intent = new Intent();
			intent.putExtra("downLoadPath", downloadPath);
			intent.putExtra("isPhone", isPhone);
			intent.putExtra("yunCheckId", yunCheckId);
			setResult(25, intent);
			this.finish();
			break;
		}

	}

	@Override
	public void setListener() {
		this.leftIconView.setOnClickListener(this);
		this.downloadButton.setOnClickListener(this);

		downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter in the list decides the kind; storageAdapter is null until the 1281
				// message, so earlier taps on another adapter do nothing.
				if (downloadListView.getAdapter() == pathAdapter) {
					isPhone = true;
					File f = (File) pathAdapter.getItem(position);
					downloadPath = f.getAbsolutePath();
					pathAdapter.setPath(downloadPath);
					pathAdapter.notifyDataSetChanged();
				} else if (storageAdapter != null) {
					isPhone = false;
					LocalFile f = (LocalFile) storageAdapter
							.getItem(position);
					// For home storage, the disk's path serves as the download path.
					downloadPath = f.filefullpath;
					storageAdapter.setPath(downloadPath);
					storageAdapter.notifyDataSetChanged();

				}
			}
		});
	}

}
