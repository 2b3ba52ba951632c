/*
 * Settings screen with three on/off switches: automatic photo/video backup, backup to cloud
 * storage and backup to home storage. initView finds each switch row and its image, and
 * addListener makes this activity the click handler for those rows and the back row. onClick flips
 * the matching flag and swaps the row's image between the open and closed drawables. The flags
 * exist only in this activity's fields and start false each time it is created; nothing here
 * stores or sends them.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AutoBackup extends BaseActivity{
	private boolean photoVideoBackupEnabled=false; //照片视频自动备份开关
	private boolean ecloudBackupEnabled=false;  //备份到云存储开关
	private boolean homestorageBackupEnabled=false;  //备份到家庭存储开关

	private LinearLayout backupHomestorageLayout;  //家庭存储备份开关布局
	private LinearLayout backupEcloudLayout; //云存储备份开关布局
	private LinearLayout photoVideoSwitchLayout; //照片视频自动备份开关布局

	private ImageView backupHomestorageImage;
	private ImageView backupEcloudImage;
	private ImageView photoVideoSwitchImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_backup_layout);
		initView();
		// addListener must run after initView because it calls setOnClickListener on the views
		// that initView looks up; in the other order those fields are still null.
		addListener();
	}

	@Override
	public void initView() {
		setTitle("自动备份设置", R.drawable.ym_any_back, 0);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		photoVideoSwitchLayout = (LinearLayout) findViewById(R.id.photo_video_close_open_ll);
		backupHomestorageLayout = (LinearLayout) findViewById(R.id.backup_homestorage);
		backupEcloudLayout = (LinearLayout) findViewById(R.id.backup_ecloud);
		backupEcloudImage=(ImageView)findViewById(R.id.backup_ecloud_open_or_close);
		backupHomestorageImage=(ImageView)findViewById(R.id.backup_homestorage_open_or_close);
		photoVideoSwitchImage=(ImageView)findViewById(R.id.photo_video_close_open);
		super.initView();
	}
	@Override
	public void addListener() {
		photoVideoSwitchLayout.setOnClickListener(this);
		backupHomestorageLayout.setOnClickListener(this);
		backupEcloudLayout.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		super.addListener();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.photo_video_close_open_ll:
				// Each tap inverts the flag, so the first tap on any row turns it on and shows the
				// open image, since all flags start false.
				photoVideoBackupEnabled = !photoVideoBackupEnabled;
				if(photoVideoBackupEnabled){
					photoVideoSwitchImage.setImageResource(R.drawable.open_sliding_button);
				}else{
					photoVideoSwitchImage.setImageResource(R.drawable.close_sliding_button_unchoice);
				}
				break;
			case R.id.backup_homestorage:
				homestorageBackupEnabled=!homestorageBackupEnabled;
				if(homestorageBackupEnabled){
					backupHomestorageImage.setImageResource(R.drawable.open_sliding_button);
				}else{
					backupHomestorageImage.setImageResource(R.drawable.close_sliding_button_unchoice);
				}
				break;
			case R.id.backup_ecloud:
				ecloudBackupEnabled=!ecloudBackupEnabled;
				if(ecloudBackupEnabled){
					backupEcloudImage.setImageResource(R.drawable.open_sliding_button);
				}else{
					backupEcloudImage.setImageResource(R.drawable.close_sliding_button_unchoice);
				}
				break;
			case R.id.back_layout:
				// Back closes the screen, and the switch states are lost with it.
				finish();
				break;
		}
		// BaseActivity.onClick does nothing, so calling it after the switch has no effect on the
		// result.
		super.onClick(v);
	}
}
