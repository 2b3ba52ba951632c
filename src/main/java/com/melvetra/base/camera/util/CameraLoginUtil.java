package com.melvetra.base.camera.util;

import android.os.Handler;
import android.os.Looper;

import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;

/**
 * 主界面打开时登录有推送的摄像机平台（萤石、揽钉）并开启推送，关闭时停止推送并退出
 */
public class CameraLoginUtil {

	public static void login() {
		Handler handler = new Handler(Looper.getMainLooper());
		if (YSSDKLoader.getInstance().isLoader()) {
			YingShiUtil.getInstance().loginIn(false, handler);
			YingShiUtil.getInstance().startPushService();
		}
		if (LDSDKLoader.getInstance().isLoader()) {
			LanDingUtil.getInstance().loginIn(false, handler);
			LanDingUtil.getInstance().startPushService();
		}
	}

	public static void loginOut() {
		if (YSSDKLoader.getInstance().isLoader()) {
			YingShiUtil.getInstance().stopPushService();
			YingShiUtil.getInstance().loginOut();
		}
		if (LDSDKLoader.getInstance().isLoader()) {
			LanDingUtil.getInstance().stopPushService();
			LanDingUtil.getInstance().loginOut();
		}
	}
}
