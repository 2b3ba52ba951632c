/*
 * Storage settings screen that toggles the stored "wifi_only" preference and opens three further
 * setting screens. The preference is read once in initView, shown on a sliding image and written
 * again on each tap of its row. All row clicks go to this activity's onClick, which passes the
 * click on to BaseActivity afterwards.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.root.BaseApplication;

public class StrongSetting extends BaseActivity {
	private LinearLayout farDownloadLayout;
	private LinearLayout autoBackupLayout;
	private ImageView openOrCloseImage;
	private LinearLayout onlyWifiLayout;
	private LinearLayout homeShareLayout;
	/**
	 * Read from the stored preference in initView. Each tap stores the opposite of the current
	 * value.
	 */
	private boolean wifiOnly = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_storage_setting);
		initView();
		addListener();
	}

	@Override
	public void addListener() {
		super.addListener();
		// The listener is this activity, so these rows are handled in onClick below.
		back_layout.setOnClickListener(this);
		farDownloadLayout.setOnClickListener(this);
		onlyWifiLayout.setOnClickListener(this);
		homeShareLayout.setOnClickListener(this);
		autoBackupLayout.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("家庭云设置", R.drawable.ym_any_back, 0);
		// back_layout is looked up again here before addListener attaches a click handler to it.
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		openOrCloseImage = (ImageView) findViewById(R.id.open_or_close);
		farDownloadLayout = (LinearLayout) findViewById(R.id.far_download_setting);
		onlyWifiLayout = (LinearLayout) findViewById(R.id.only_wifi_setting);
		homeShareLayout = (LinearLayout) findViewById(R.id.home_share_space);
		autoBackupLayout = (LinearLayout) this
				.findViewById(R.id.auto_backup_setting);
		// A missing key reads as false, which is the off state.
		wifiOnly = BaseApplication.getShares().getBoolean("wifi_only", false);
		openOrCloseImage.setImageResource(wifiOnly ? R.drawable.open_sliding_button
				: R.drawable.close_sliding_button_unchoice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.only_wifi_setting:
			// Flips the in-memory value first, and the branches below store the new value.
			wifiOnly = wifiOnly ? false : true;
			if (wifiOnly) {
				openOrCloseImage.setImageResource(R.drawable.open_sliding_button);
				BaseApplication.getShares().edit()
						.putBoolean("wifi_only", true).commit();
			} else {
				// Removing the key gives the same result as storing false, because every read
				// defaults to false.
				BaseApplication.getShares().edit().remove("wifi_only").commit();
				openOrCloseImage
						.setImageResource(R.drawable.close_sliding_button_unchoice);
			}
			break;
		case R.id.far_download_setting:
			showActivity(this, FarDownloadSetting.class);
			break;
		case R.id.auto_backup_setting:
			showActivity(this, AutoBackup.class);
			break;
		case R.id.home_share_space:
			showActivity(this, HomeSpaceShare.class);
			break;
		default:
			break;
		}
		// Runs after this screen's own handling, for every click, including back.
		super.onClick(v);
	}
}
