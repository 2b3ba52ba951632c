/*
 * Lets the user choose a target folder for a move, either in cloud space ("ecloud") or in home
 * storage ("local" or "inner_local"), as picked by the "type" extra. Listing, navigation, folder
 * creation and selection are handled by one controller. The controller is bound to the decor view
 * from bindView and reports back through the FileActionListener methods, which pass reload and
 * adapter calls on to the same controller. setListener needs the controller that initData creates,
 * and confirming returns result 23 with the chosen path and type.
 */
package com.calvanix.views.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.calvanix.controller.EcloudMoveController;
import com.calvanix.controller.LocalMoveController;
import com.calvanix.views.base.listener.FileActionListener;
import com.calvanix.views.widget.MyCusListView;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class MoveFileActy extends BaseActivity  implements FileActionListener,
		MyCusListView.OnLoadListener, MyCusListView.OnRefreshListener {

	@Override
	protected int getLayoutId() {
		return R.layout.move_layout_home_sto;
	}


	private final static String TAG = MoveFileActy.class.getSimpleName();

	private LocalMoveController localMover;
	private EcloudMoveController ecloudMover;
	private String moveType;

	private View layoutView;
	private MyCusListView listView;
	private Button confirmButton;
	private ImageView rightIcon;
	/**
	 * Ids from the "move" extra, given only to the cloud controller.
	 */
	private List<Long> moveIds;
	/**
	 * Paths from the "home_move" extra, given only to the home-storage controller.
	 */
	private List<String> homePaths;
	private ImageView leftIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindView() {
		setContentView(R.layout.move_layout_home_sto);
		// The controllers bind to the view tree that setContentView shows.
		layoutView = getWindow().getDecorView();
		listView = (MyCusListView) findViewById(R.id.move_menu_disk);
		confirmButton = (Button) findViewById(R.id.confirm_move);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		leftIcon = (ImageView) findViewById(R.id.left_icon);
	}

	@Override
	public void initData() {
		moveType = getIntent().getStringExtra("type");
		moveIds = (List<Long>) getIntent().getSerializableExtra("move");
		homePaths = (List<String>) getIntent().getSerializableExtra("home_move");
		if (moveType.equals("ecloud")) {
			setTitle(R.drawable.ym_any_back, "云空间",
					R.drawable.ym_home_create_folder_white);
			ProgressDialogUtils.show(this, "", true);
			// Only "ecloud", "local" and "inner_local" create a controller. Any other type
			// leaves both controllers null.
			ecloudMover = new EcloudMoveController(this, this, this, moveIds);
			ecloudMover.bindLayout(layoutView, new int[]{R.id.move_menu_disk});
			ecloudMover.start();

		} else if (moveType.equals("local") || moveType.equals("inner_local")) {
			setTitle(R.drawable.ym_any_back, "家庭存储",
					R.drawable.ym_home_create_folder_white);
			ProgressDialogUtils.show(this, "", true);
			localMover = new LocalMoveController(this, this, this, homePaths);
			localMover.bindLayout(layoutView, new int[]{R.id.move_menu_disk});
			localMover.start();

		}

	}

	@Override
	public void setListener() {
		super.setListener();
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		// Any type other than "ecloud" wires the home-storage controller's listener, which is null
		// if initData created none.
		if (moveType.equals("ecloud")) {
			// An inner-class instance, so each click works on this controller's own state.
			listView.setOnItemClickListener(ecloudMover.new EcloudItemClickListener());
		} else {
			listView.setOnItemClickListener(localMover.new LocalItemClickListener());
		}
		confirmButton.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			// The back icon navigates up inside the controller and does not close the activity.
			if (moveType.equals("ecloud"))
				ecloudMover.goBack();
			else
				localMover.goBack();
			break;
		case R.id.right_icon:
			if ("ecloud".equals(moveType)) ecloudMover.createFolder();
			else localMover.createFolder();
			break;
		case R.id.confirm_move:
			Intent intent = new Intent();
			// Both "local" and "inner_local" report type "local". Either way the caller gets
			// result code 23.
			if (moveType.equals("ecloud")) {
				intent.putExtra("filePath", ecloudMover.getSelectedPath());
				intent.putExtra("type", "ecloud");
				setResult(23, intent);
			} else if (moveType.equals("local") || moveType.equals("inner_local")) {
				intent.putExtra("filePath", localMover.getSelectedPath());
				intent.putExtra("type", "local");
				setResult(23, intent);
			}
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	public void handleAction(Intent intent, int action) {
		// -1 starts an activity plainly. 100 starts it for a result, so the create-folder dialog's
		// answer reaches onActivityResult. Case 100 falls into default, which only breaks.
		switch (action) {
		case -1:
			startActivity(intent);
			break;

		case 100:
			startActivityForResult(intent, action);

		default:
			break;
		}
	}

	@Override
	public void reload() {
		if ("ecloud".equals(moveType))
			ecloudMover.reload();
		else
			localMover.reload();
	}

	@Override
	public void applyAdapter(MyCusListView.ListAdapter2 adapter) {
		if ("ecloud".equals(moveType))
			ecloudMover.setAdapter(adapter);
		else
			localMover.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			switch (resultCode) {
			// Result 26 carries the new folder name, passed to the active controller as action 3.
			// A NullPointerException, such as from a null data intent, is caught and ignored, so
			// the result is dropped.
			case 26:
				try {
					//新建文件夹dialog返回的文件夹名
					String folderName = data.getStringExtra("name");
					if (moveType.equals("local") || moveType.equals("inner_local")) localMover.handleResult(3, folderName);
					else if (moveType.equals("ecloud")) ecloudMover.handleResult(3, folderName);
					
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
