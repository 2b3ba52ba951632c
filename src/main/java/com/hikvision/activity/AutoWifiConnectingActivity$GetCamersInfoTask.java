/*
 * AsyncTask that adds a device with the typed serial and verification code and then reads its
 * camera info. doInBackground keeps the add result in mErrorCode and returns the camera info or
 * null. onPostExecute, on the UI thread, either stores the info and checks the camera status or,
 * for null, passes mErrorCode to onError. onError chooses login, a failure report, the add-device
 * flow or a fallback screen.
 */
package com.hikvision.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.hikvision.YingShiInit;
import com.hikvision.api.TransferAPI;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

//获取摄像头信息
class AutoWifiConnectingActivity$GetCamersInfoTask extends AsyncTask<Void, Void, Object> {
	final AutoWifiConnectingActivity activity;
	AutoWifiConnectingActivity$GetCamersInfoTask(AutoWifiConnectingActivity autowificonnectingactivity) {
	    super();
	    this.activity = autowificonnectingactivity;
	}

	/**
	 * Stays 0 when the activity is finishing, the network is down, or the add call throws before
	 * returning. It is written in doInBackground and read in onPostExecute, an order AsyncTask
	 * guarantees.
	 */
	private int mErrorCode = 0;

	protected Object doInBackground(Void aparams[]) {
		Object cameraInfo = null;
		if (!this.activity.isFinishing()) {
			// The token is initialised before the network check, so this runs even with no
			// connection.
			YingShiInit.initToken(this.activity);
			try {
				// With no network nothing is called, so the task returns null with mErrorCode 0,
				// which lands in onError's default branch.
				if (this.activity.ysConnectionDetectorIsNetworkAvailable()) {
					// 添加设备接口
					mErrorCode = TransferAPI.addYSDevice(
						this.activity.accessToken, this.activity.serialNo,
						this.activity.mVerifyCode);
				 // 获取萤石设备信息
				 cameraInfo = this.activity.ysGetCameraInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Null covers finishing, no network, any exception, or no info returned; for example, if
		// the add returns 20022 and no info is obtained, onError receives 20022 and calls
		// addCameraFailed(1002, 20022).
		return cameraInfo;
	}

	protected void onError(int code) {
		Log.e("AutoWifiConnectingActivity", "GetCamersInfoTask onError:"
				+ code);
		// Default also catches 0: it shows the back button when Wi-Fi setup is unsupported, and
		// otherwise sets status 1000.
		switch (code) {
		default:
			if (!activity.isSupportWifi) {
				activity.btnBack.setVisibility(View.VISIBLE);
			} else {
				activity.changeStatuss(1000);
			}
			break;
		case 10002:
		case 10003:
		case 20004:
			// These three codes send the flow to login.
			activity.login();
			break;
		// 1002-添加相机失败
		case 5001:
		case 20022:
		case 20024:
		case 2002:
			// Reports failure type 1002 with the raw add result as the detail code.
			activity.addCameraFailed(1002,
					mErrorCode);
			break;
		case 2009:
			Log.e("AutoWifiConnectingActivity", "Goto 添加设备中间页");
			activity.addDeviceThread();
			break;
		}
	}

	@Override
	protected void onPostExecute(Object cameraInfo) {
		super.onPostExecute(cameraInfo);
		// All UI work is skipped if the activity began finishing while the task ran.
		if (!this.activity.isFinishing()) {
			// Non-null info takes priority, and mErrorCode is not consulted on this path.
			if (cameraInfo != null) {
				activity.mCameraInfo = cameraInfo;
				try {
					// Status 1 sets the progress text at 55 and posts message 10001 after 500 ms;
					// any other status goes to 1000.
					if (activity.ysGetCameraStatus() == 1) {
						activity.setNumber("正在添加设备",
								55);
						activity.defiveFindHandler.sendEmptyMessageDelayed(
								10001,
								500);
					} else {
						activity.changeStatuss(1000);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else {
				onError(mErrorCode);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
