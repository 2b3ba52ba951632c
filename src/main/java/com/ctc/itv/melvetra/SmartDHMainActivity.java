/*
 * Entry screen for one camera: init reads the CameraBean from the intent and sets up the file
 * helper and display name. setIntent routes page numbers to the camera's other screens, each
 * receiving the same CameraBean.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;

import com.melvetra.base.camera.activity.BaseMainActivity;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.util.DaHuaFile;

public class SmartDHMainActivity extends BaseMainActivity {
	protected static final String logTag= SmartLdMainActivity.class.getSimpleName();

	DeviceBean cameraBean;

	@Override
	public void init() {
		cameraBean = (DeviceBean) getIntent().getSerializableExtra("CameraBean");
		util = new DaHuaFile(cameraBean.getDeviceId());
		name = cameraBean.getName();
	}
	@Override
	public Intent setIntent(Intent intent, int Page) {
		switch (Page) {
			case 4:
				intent.setClass(this, SmartDHMessageActivity.class);
				intent.putExtra("CameraBean", cameraBean);
				return intent;
			case 1:
				intent.setClass(this, SmartDHMediaActivity.class);
				intent.putExtra("CameraBean", cameraBean);
				return intent;
			case 2:
				intent.setClass(this, SmartDHSettingActicity.class);
				intent.putExtra("CameraBean", cameraBean);
				return intent;
			case 3:
				intent.setClass(this, SmartDHHistoryActivity.class);
				intent.putExtra("CameraBean", cameraBean);
				return intent;
			default:
				break;
		}
		return null;
	}
	@Override
	public int getMessage() {
		return 0;
	}

	@Override
	public int setPic() {
		return R.drawable.dh_camera_fm;
	}
}
