/*
 * Browses device storage for files to upload, starting at the external storage root, or at the
 * system root when external storage is not mounted. Each opened directory is listed in
 * FileComparator order, with hidden files left out. The adapter fills the static selectedFiles
 * through the static methods, and YunCloundActivity (request 500) supplies the destination. Upload
 * moves the selection into pendingFiles and starts the first file; the handler starts each next
 * one. sourceType, "local" or "ecloud", picks labels, checks and upload kind, and dirHistory is a
 * stack of parent directories used by back navigation.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.adapter.CloudSpaceAdapter;
import com.melvetra.bean.FileUpload2Ecloud;
import com.melvetra.db.DeviceDao;
import com.melvetra.fragment.EcloudUploadListener;
import com.melvetra.fragment.PhoneUploadListener;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.FileComparator;
import com.melvetra.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user browse a directory hierarchy and pick files to upload.
 */
public class CloudSpaceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private CloudSpaceAdapter fileAdapter;
	private DeviceDao dbHelper;

	private TextView pathText;
	private ImageView pathBackView, breakPathBackView;
	private Button checkAllButton;
	private ListView fileListView;
	/**
	 * Static so the static showUploadBar and hideUploadBarIfEmpty can reach it; it holds the view
	 * set by the latest bindView.
	 */
	private static LinearLayout uploadLayout;
	private Button uploadButton;
	private RelativeLayout emptyLayout;
	private RelativeLayout indexLayout;

	private Button addYunButton;
	private Button addTextButton;

	private String rootPath;
	private String internalRootPath = null;
	private boolean showHidden = false;
	private List<File> displayedFiles = new ArrayList<File>();
	/**
	 * Static and shared by every instance, so a selection outlives one activity; the adapter
	 * changes it through addSelectedFile and removeSelectedFile.
	 */
	private static List<File> selectedFiles = new ArrayList<File>();

	private File currentDir = null;
	private List<File> dirHistory = new ArrayList<File>();

	private String uploadPath;
	private long selectedId;

	/**
	 * Set in bindView from the "type" extra; its value ("local" or "ecloud") picks button labels,
	 * the destination check and the upload call.
	 */
	private static String sourceType = "";

	/**
	 * List.add keeps duplicates, while remove drops only the first equal entry.
	 */
	public static void addSelectedFile(File f) {
		selectedFiles.add(f);
		System.out.println("name=" + f.getName() + "长度是"
				+ selectedFiles.size());
	}

	public static void removeSelectedFile(File f) {
		selectedFiles.remove(f);
		System.out.println("name=" + f.getName() + "长度是"
				+ selectedFiles.size());
	}

	/**
	 * Only shows the bar; passing false changes nothing, and hiding goes through
	 * hideUploadBarIfEmpty.
	 */
	public static void showUploadBar(boolean show) {
		if (show) {
			uploadLayout.setVisibility(View.VISIBLE);
		}
	}

	public static void hideUploadBarIfEmpty() {
		if (selectedFiles.size() <= 0) {
			uploadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the adapter on every single add, since the adapter reads displayedFiles directly.
	 */
	private void addDisplayedFile(File f) {
		displayedFiles.add(f);
		fileAdapter.notifyDataSetChanged();
	}

	private void clearDisplayedFiles() {
		displayedFiles.clear();
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cloud_space_activity;
	}

	/** The chosen files not yet uploaded: ECloudTask runs one task at a time, so each starts when the one before has ended. */
	private final List<File> pendingFiles = new ArrayList<File>();

	/**
	 * Any message to this handler pops the head of pendingFiles and uploads it, so files go out in
	 * selection order; an empty queue ignores the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!pendingFiles.isEmpty()) {
				upload(pendingFiles.remove(0));
			}
		};
	};

	/**
	 * rootPath stays null when neither storage directory is available; internalRootPath is set
	 * only in the unmounted case.
	 */
	private void initRootPath() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard != null) {
				rootPath = sdcard.getAbsolutePath();
			}

		} else {
			File internalRoot = Environment.getRootDirectory();
			if (internalRoot != null) {
				rootPath = internalRoot.getAbsolutePath();
				internalRootPath = internalRoot.getAbsolutePath();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 500 matches the request code used when the destination picker is started from onClick.
		switch (requestCode) {
		case 500:
			if (data == null) {

				toast("还没有选择上传位置");

			} else {
				// "path" is the label shown on the button, "endpath" the local upload target and
				// "id" the cloud folder id (0 if absent).
				String path = data.getStringExtra("path");
				this.uploadPath = data.getStringExtra("endpath");
				this.selectedId = data.getLongExtra("id", 0);
				Log.e("MMMMMMMMMMMMM", selectedId + "");
				Log.e("BBBBBB", path);

				// For either type the add button is hidden and the text button shows the chosen
				// path.
				if (sourceType.equals("local")) {
					addTextButton.setText(path);
					addYunButton.setVisibility(View.GONE);
					addTextButton.setVisibility(View.VISIBLE);

				} else if (sourceType.equals("ecloud")) {
					addYunButton.setVisibility(View.GONE);
					addTextButton.setVisibility(View.VISIBLE);
					addTextButton.setText(path);

				}

			}

			break;
		}
	}

	/**
	 * A file that is not a directory is ignored entirely: the list, currentDir and history stay
	 * unchanged.
	 */
	private void openDirectory(File dir, boolean saveHistory) {
		if (dir.isDirectory()) {
			clearDisplayedFiles();

			currentDir = dir;
			pathText.setText(currentDir.getAbsolutePath());
			if (saveHistory) {
				// Pushes the parent of the new directory, not the one being left; e.g. opening
				// /sdcard/DCIM pushes /sdcard, so back climbs one level.
				dirHistory.add(currentDir.getParentFile());
			}

			File[] files = currentDir.listFiles();
			if (files == null) {
				// An unreadable directory leaves the list empty, so the empty view shows.
				return;
			}
			Arrays.sort(files, new FileComparator());

			for (File f : files) {

				if (showHidden || !f.isHidden()) {
					addDisplayedFile(f);
				}
			}
		}
	}

	/**
	 * Pops the last parent and reopens it without recording history; at rootPath the finish icon
	 * replaces the step-back icon.
	 */
	public void goBack() {
		if (dirHistory.size() > 0) {
			File parentDir = dirHistory.get(dirHistory.size() - 1);
			openDirectory(parentDir, false);
			dirHistory.remove(dirHistory.size() - 1);

			if (parentDir.getAbsolutePath().equals(rootPath)) {
				pathBackView.setVisibility(View.VISIBLE);
				breakPathBackView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same as goBack, but with no history left the activity finishes.
	 */
	public void goBackOrFinish() {
		if (dirHistory.size() > 0) {
			File parentDir = dirHistory.get(dirHistory.size() - 1);
			openDirectory(parentDir, false);
			dirHistory.remove(dirHistory.size() - 1);
			if (parentDir.getAbsolutePath().equals(rootPath)) {
				pathBackView.setVisibility(View.VISIBLE);
				breakPathBackView.setVisibility(View.GONE);
			}

		} else if (dirHistory.size() <= 0) {
			finish();
		}
	}

	@Override
	public void bindView() {
		setContentView(R.layout.cloud_space_activity);
		initRootPath();
		Intent intent = getIntent();
		this.dbHelper = DeviceDao.getInstance(CloudSpaceActivity.this);
		sourceType = intent.getStringExtra("type");
		pathText = (TextView) findViewById(R.id.file_path);

		pathBackView = (ImageView) findViewById(R.id.cha_file_path_back);
		breakPathBackView = (ImageView) findViewById(R.id.breakfile_path_back);
		uploadLayout = (LinearLayout) findViewById(R.id.shangchuan);
		uploadButton = (Button) findViewById(R.id.shangchuan_btn);

		indexLayout = (RelativeLayout) findViewById(R.id.real_index);
		checkAllButton = (Button) findViewById(R.id.choose);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_filse);

		fileListView = (ListView) findViewById(R.id.list_file_father);
		addYunButton = (Button) findViewById(R.id.add_laod_yun);
		addTextButton = (Button) findViewById(R.id.add_laod_text);

		if (sourceType.equals("local")) {
			addYunButton.setText("家庭存储");

		} else if (sourceType.equals("ecloud")) {
			addYunButton.setText("云空间");

		}

		// The adapter gets the displayedFiles list itself, so notifyDataSetChanged after each
		// change redraws it.
		fileAdapter = new CloudSpaceAdapter(this, displayedFiles);

		fileListView.setEmptyView(emptyLayout);
		fileListView.setAdapter(fileAdapter);
	}

	@Override
	public void initData() {

		// Opened without history, so back at the root finishes the activity.
		File rootDir = new File(rootPath);
		if (rootDir != null) {

			openDirectory(rootDir, false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cha_file_path_back:
			finish();
			break;

		case R.id.breakfile_path_back:
			goBack();
			break;
		case R.id.choose:
			// The button's own text holds the toggle state: select all shows the upload bar,
			// deselect clears both the static selection and the adapter's marks.
			if (checkAllButton.getText().toString().equals("全选")) {

				if (fileAdapter != null) {
					fileAdapter.selectAll();
					uploadLayout.setVisibility(View.VISIBLE);
				}
				checkAllButton.setText("取消全选");

			} else if (checkAllButton.getText().toString().equals("取消全选")) {
				checkAllButton.setText("全选");
				selectedFiles.clear();
				fileAdapter.clearSelectedAll();
				uploadLayout.setVisibility(View.GONE);
			}

			break;
		// Both buttons open the same destination picker with request code 500.
		case R.id.add_laod_yun:
			Intent intent = new Intent();
			intent.setClass(CloudSpaceActivity.this, YunCloundActivity.class);
			intent.putExtra("type", sourceType);
			startActivityForResult(intent, 500);
			break;
		case R.id.add_laod_text:
			Intent intent2 = new Intent();
			intent2.setClass(CloudSpaceActivity.this, YunCloundActivity.class);
			intent2.putExtra("type", sourceType);
			startActivityForResult(intent2, 500);
			break;
		case R.id.shangchuan_btn:
			if (selectedFiles.size() == 0) {
				toast("请选择文件列表");
				break;
			}

			if (sourceType.equals("local")) {
				// Since && binds tighter than ||, the local upload is refused when uploadPath is
				// null or empty.
				if (uploadPath == null || uploadPath.equals("") || uploadPath == null
						&& addTextButton.getText().toString().equals("")
						|| addTextButton.getText().toString() == null) {
					toast("请选择上传位置");
				} else {
					// The selection moves into the queue and the first file starts at once; the
					// rest follow through the handler. The toast shows when queueing, before any
					// upload ends.
					pendingFiles.addAll(selectedFiles);
					selectedFiles.clear();
					upload(pendingFiles.remove(0));
					finish();
					toast_short("上传成功");
				}
			} else if (sourceType.equals("ecloud")) {

				// Since && binds tighter than ||, the cloud upload is refused when the text button
				// is empty.
				if (addTextButton.getText().toString().equals("")
						|| addTextButton.getText().toString() == null
						&& selectedId == 0) {
					toast("请选择上传位置");
				} else {
					
					pendingFiles.addAll(selectedFiles);
					selectedFiles.clear();
					upload(pendingFiles.remove(0));
					finish();
					toast_short("上传成功");

				}
			}

			break;

		}

	}

	/**
	 * Records a FileUpload2Ecloud row in DeviceDao before starting the task. Local uses code 6 and
	 * uploads to uploadPath; cloud uses code 7 and uploads into folder selectedId. MD5 is computed
	 * here, before execute.
	 */
	private void upload(File f) {
		if (sourceType.equals("local")) {
			ECloudTask loadtask = ECloudTask.create(handler, 6, CloudSpaceActivity.this);
			FileUpload2Ecloud fileUpPhone = new FileUpload2Ecloud(f.getName(), f.getAbsolutePath(), 0, 0, f.length(),1);
			dbHelper.insert(fileUpPhone);
			loadtask.execute(ECloudTask.FileActionType.PhoneUpLoad, uploadPath, f, f.getName(),
					FileUtils.getMd5(f),
					new PhoneUploadListener(f, uploadPath));
		} else {
			ECloudTask loadtask = ECloudTask.create(handler, 7, CloudSpaceActivity.this);
			FileUpload2Ecloud fileUpEcloud = new FileUpload2Ecloud(f.getName(), f.getAbsolutePath(), 0, 0, f.length(),1);
			dbHelper.insert(fileUpEcloud);
			loadtask.execute(ECloudTask.FileActionType.EcloudUploadFile, f.getName(),f,
					FileUtils.getMd5(f), selectedId, null, 1,
					new EcloudUploadListener(f,selectedId));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While any item is checked, entering directories is blocked.
		boolean isChecked = fileAdapter.isChecked();
		if (isChecked) {
			Toast.makeText(this, "有文件被选中,不能进入子目录", Toast.LENGTH_SHORT).show();
		} else {
			File file = (File) fileAdapter.getItem(position);
			if (file != null) {
				if (fileAdapter.isChecked()) {
					Toast.makeText(this, file.getName(), Toast.LENGTH_SHORT)
							.show();
				}
				// A plain file is ignored by openDirectory, so only directories change the list
				// and swap the back icons.
				openDirectory(file, true);
				if (file.isDirectory()) {
					pathBackView.setVisibility(View.GONE);
					breakPathBackView.setVisibility(View.VISIBLE);
				}
				fileAdapter.notifyDataSetChanged();

			}
		}

	}

	/**
	 * Back is consumed and steps up or finishes; any exception there also finishes. Other keys
	 * return false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			try {
				this.goBackOrFinish();
			} catch (Exception ex) {
				this.finish();
			}
			return true;
		}
		}
		return false;
	}

	@Override
	public void setListener() {
		super.setListener();
		checkAllButton.setOnClickListener(this);
		fileListView.setOnItemClickListener(this);
		breakPathBackView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		// The upload bar is registered too, but onClick has no case for its id, so taps on it do
		// nothing.
		uploadLayout.setOnClickListener(this);
		addYunButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		pathBackView.setOnClickListener(this);

	}

}
