package com.hikvision.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.root.BaseActivity;

import java.util.List;

/**
 * 萤石摄像头设置：名称、序列号，设备设置进入萤石 SDK 自己的设置页；回到这里时重读摄像头，
 * 以结果码 10001 和 "CameraBean" 交回 YSMainActivity
 */
public class YSSettingActivity extends BaseActivity {

	YSCameraBean cameraInfo;
	TextView nameView, serialView, deviceSetting;

	@Override
	protected int getLayoutId() {
		return R.layout.ys_setting;
	}

	@Override
	public void bindView() {
		super.bindView();
		cameraInfo = getIntent().getParcelableExtra("cameraInfo");
		nameView = (TextView) findViewById(R.id.ysname);
		serialView = (TextView) findViewById(R.id.ysno);
		deviceSetting = (TextView) findViewById(R.id.ys_device_setting);
		setTitle(R.drawable.ym_any_back, "设置", 0);
		showCamera();
	}

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
		deviceSetting.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<YSCameraBean> cameras = YingShiInit.getCameraList();
				if (cameras == null) {
					return;
				}
				for (final YSCameraBean camera : cameras) {
					if (camera.getCameraId().equals(cameraInfo.getCameraId())) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cameraInfo = camera;
								showCamera();
							}
						});
					}
				}
			}
		}).start();
	}

	void showCamera() {
		nameView.setText(cameraInfo.getCameraName());
		serialView.setText(cameraInfo.getDeviceSerial());
		setResult(10001, new Intent().putExtra("CameraBean", cameraInfo));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.ys_device_setting:
			YingShiInit.gotoSetDevicePage(cameraInfo);
			break;
		default:
			break;
		}
	}
}
