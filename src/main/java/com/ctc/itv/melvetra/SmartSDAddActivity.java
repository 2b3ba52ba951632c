/*
 * Supplies BaseAddActivity with SaiDaUtil calls for camera type 47. captureId splits a scanned
 * string into a URL kept in capturedUrl and an id the base class uses as cameraId. Binding, the
 * state check and Wi-Fi setup all pass that pair with the base handler, and each start call has a
 * matching stop call that takes the same handler.
 */
package com.ctc.itv.melvetra;

import com.melvetra.base.camera.activity.BaseAddActivity;
import com.melvetra.base.camera.jarLoader.SDAddLoader;
import com.melvetra.base.camera.util.CaptureString;
import com.melvetra.base.camera.util.SaiDaUtil;
import com.melvetra.utils.LogUtils;

public class SmartSDAddActivity extends BaseAddActivity {

	/**
	 * Filled by captureId and read by the bind, state-check and Wi-Fi calls, so the scan must have
	 * been handled before any of them run.
	 */
	String capturedUrl;
	
	@Override
	public boolean loadJar() {
		return SDAddLoader.getInstance().isLoader();
	}

	@Override
	public int setIcon() {
		return R.drawable.img_smart_sd_camera2;
	}

	@Override
	public int setCameraId() {
		return 47;
	}

	@Override
	public String captureId(String s) {
		capturedUrl = CaptureString.getSDCameraUrl(s);
		LogUtils.error("SAIDA","url:"+capturedUrl);
		// A scan without an extractable URL yields a null id, so the code is not treated as a
		// camera of this type.
		if (capturedUrl == null)
			return null;
		return CaptureString.getSDCameraId(s);
	}

	@Override
	public void login() {
		SaiDaUtil.getInstance().loginIn(true, handler);
	}
	
	@Override
	public void startBindCamera() {
		// The scanned URL is passed along with the id, unlike the bind call on the add screen,
		// which passes null.
		SaiDaUtil.getInstance().bindCamera(cameraId, capturedUrl,0, handler);
	}

	@Override
	public void checkCameraState() {
		SaiDaUtil.getInstance().checkCaremaState(cameraId,capturedUrl,handler);
	}
	@Override
	public void startSetWifi() {
		SaiDaUtil.getInstance().startSetWifi(cameraId, capturedUrl, handler);
		LogUtils.error("SAIDA","startSetWifi");
	}

	@Override
	public void stopBindCamera() {
		SaiDaUtil.getInstance().stopBindCamera(handler);
	}

	@Override
	public void stopSetWifi() {
		SaiDaUtil.getInstance().stopSetWifi(handler);
	}

	@Override
	public String setName() {
		return "赛达摄像头";
	}

	@Override
	public void showSmsDialog() {
	}

}
