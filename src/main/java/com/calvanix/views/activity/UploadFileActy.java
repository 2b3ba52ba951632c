/*
 * Lets the user choose the destination folder for an upload, in home storage ("local") or cloud
 * space ("ecloud"), as picked by the "type" extra. The matching controller lists folders and
 * reports selection changes through handleAction: code 4 for cloud and 5 for local. Both copy the
 * controller's path into pathText. The select button then returns result 500 with that path plus
 * the local end path or the cloud folder id. Home storage starts listing only when the
 * "IS_SAME_WIFI" preference is true.
 */
package com.calvanix.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.calvanix.controller.EcloudUploadController;
import com.calvanix.controller.LocalUploadController;
import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.dialog.RenameFileDialog;
import com.calvanix.views.widget.MyCusListView;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

public class UploadFileActy extends BaseActivity  implements FileActionListener,
		MyCusListView.OnLoadListener, MyCusListView.OnRefreshListener {

	@Override
	protected int getLayoutId() {
		return R.layout.yun_clound_activity;
	}



	private static final String TAG = UploadFileActy.class.getName();

	private EcloudUploadController ecloudController;
	private LocalUploadController localController;
	
	private String uploadType;

	private TextView pathText;
	private LinearLayout phoneFileLayout;
	private MyCusListView listView;
	private TextView titleText;
	private RelativeLayout noWifiLayout;
	private ImageView noticeImage;
	private TextView noStorageText;
	private LinearLayout bottomLayout;
	private Button selectButton;
	private Button createFolderButton;
	private ImageView backIcon;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void bindView() {
		setContentView(R.layout.yun_clound_activity);
		selectButton = (Button) findViewById(R.id.mYun_select_tv);
		phoneFileLayout = (LinearLayout) findViewById(R.id.phone_file);
		listView = (MyCusListView) findViewById(R.id.yun_mlist);
		pathText = (TextView) findViewById(R.id.tv_filepaht);
		createFolderButton = (Button) findViewById(R.id.create_floder);
		titleText = (TextView) findViewById(R.id.title_text);
		backIcon = (ImageView) findViewById(R.id.breakfile_path_back);
		noWifiLayout = (RelativeLayout) findViewById(R.id.no_wifi_background);
	    noticeImage = (ImageView) findViewById(R.id.notification_content);
	    noStorageText = (TextView) findViewById(R.id.nostorage_notification);
	    bottomLayout = (LinearLayout) findViewById(R.id.buttom);
	}

	@Override
	public void initData() {
		uploadType = getIntent().getStringExtra("type");
		
		if (uploadType.equals("local")) {
			titleText.setText("家庭存储");
			localController = new LocalUploadController(this, this, this);
			// The controller is created and bound even when it isn't started below, because
			// setListener and onClick reach it in local mode.
			localController.bindLayout(null, R.id.yun_mlist, R.id.no_wifi_background, R.id.notification_content, R.id.nostorage_notification, R.id.buttom);
			// Without the same-WiFi flag, the list is never loaded. A notice is shown instead, and
			// the bottom bar and create button are hidden.
			if (SharePrefUtils.getBoolean("IS_SAME_WIFI", false)) {
				noWifiLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				localController.start();
			} else {
				noticeImage.setImageResource(R.drawable.no_gateway_wifi);
				noWifiLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				createFolderButton.setVisibility(View.GONE);
				noStorageText.setText("请将手机连接到绑定的天翼网关WiFi下");
			}

		} else if (uploadType.equals("ecloud")) {
			// The phone-file section is made visible only in cloud mode.
			phoneFileLayout.setVisibility(View.VISIBLE);
			
			titleText.setText("云空间");
			ProgressDialogUtils.show(this, "", true);
			ecloudController = new EcloudUploadController(this, this, this);
			ecloudController.bindLayout(null, new int[]{R.id.yun_mlist});
			ecloudController.start();

		}
	}

	@Override
	public void setListener() {
		backIcon.setOnClickListener(this);
		createFolderButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		// Any type other than "ecloud" wires the local controller's listener.
		if ("ecloud".equals(uploadType))
			listView.setOnItemClickListener(ecloudController.new EcloudItemClickListener());
		else
			listView.setOnItemClickListener(localController.new LocalItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.breakfile_path_back:

			if (uploadType.equals("local")) {
				// The back icon moves up one folder inside the controller instead of closing the
				// screen.
				localController.goUp();
			} else if (uploadType.equals("ecloud")) {
				ecloudController.goUp();
			}
			break;
		case R.id.create_floder:
			// In local mode a null selected path means the root is shown, and creating a folder
			// there is refused.
			if ("local".equals(uploadType) && localController.getSelectedPath() == null) {
				toast("根目录不支持新建");
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", "create");
				intent.setClass(this, RenameFileDialog.class);
				doActivity(intent, 100);
			}
			break;
	

		case R.id.mYun_select_tv:
			
			// An empty path blocks confirmation. The return skips finish, so the screen stays
			// open.
			if (pathText.getText().toString().equals("")||pathText==null) {
	
				toast("请选择路径");
				return;
			}

			// Local mode returns "endpath" as the controller's selected path, and cloud mode
			// returns "id". Both send the displayed text as "path" under result code 500.
			if (uploadType.equals("local")) {

				
				Intent intent = new Intent(this, CloudSpaceActy.class);
				intent.putExtra("path", pathText.getText().toString());
				intent.putExtra("endpath", localController.getSelectedPath());
				setResult(500, intent);
			} else if (uploadType.equals("ecloud")) {
				Intent intent = new Intent(this, CloudSpaceActy.class);
				intent.putExtra("path", pathText.getText().toString());
				intent.putExtra("id", ecloudController.getSelectedId());
				setResult(500, intent);
			}

			// Reached for any type. If the type is neither "local" nor "ecloud", no result is set
			// before closing.
			finish();
			break;
		}
		
	}

	@Override
	public void handleAction(Intent intent, int action) {
		// Only codes 4 and 5 are handled. Other actions, including -1 and 100, are ignored here.
		switch (action) {
		case 4:
			pathText.setText(ecloudController.getPath());
			break;
		case 5:
			pathText.setText(localController.getSelectedPath());
			break;
		}
	}

	@Override
	public void reload() {
		if ("ecloud".equals(uploadType)) ecloudController.reload();
		else localController.reload();
	}

	@Override
	public void applyAdapter(MyCusListView.ListAdapter2 adapter) {
		if ("ecloud".equals(uploadType))
			ecloudController.setAdapter(adapter);
		else
			localController.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) {
			switch (resultCode) {
			case 26:
				// The dialog's folder name goes to the active controller as action 3. A
				// NullPointerException from a missing intent or controller is swallowed, so
				// nothing is created.
				try {
					// 新建文件夹dialog返回的文件夹名
					String folderName = data.getStringExtra("name");
					if (uploadType.equals("local")){
						localController.handleResult(3, folderName);
					}else if (uploadType.equals("ecloud")){
						ecloudController.handleResult(3, folderName);
					}
					
				} catch (NullPointerException e) {

				}
				break;

			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
