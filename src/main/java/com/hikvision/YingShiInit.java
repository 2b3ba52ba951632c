/*
 * Loads a camera SDK through a dex class loader at run time and drives it only through reflection.
 * Static fields hold the SDK's API class and its singleton instance for the whole class, so
 * initAndPush or init must complete before the other calls. Setup checks that the native libraries
 * are present, injects the dex, initialises and configures the SDK, takes its instance and sets
 * the server URLs. A background thread then exchanges the stored access_token for an SDK token
 * and, when one comes back, sets it and starts push. Helpers then fetch cameras into YSCameraBean
 * objects, open the settings page and delete devices.
 */
package com.hikvision;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.hikvision.bean.YSCameraBean;
import com.hikvision.nuwa.DexUtils;
import com.hikvision.receiver.dexclass.AndroidpnUtils;
import com.melvetra.content.Constant;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.SharePrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class YingShiInit {

	public static String TAG = "YingShiInit";
	/**
	 * Set by ysInit and null until then; every later SDK method lookup in the instance helpers
	 * goes through it.
	 */
	public static Class<?> mOblatixAPI;
	/**
	 * Overwritten with the CameraInfo class on each ysGetCameraInfo call.
	 */
	public static Class<?> mCameraInfo;
	/**
	 * Receiver for the instance calls; it stays null until ysGetInstance returns, so setting the
	 * token, listing cameras, opening the page and deleting all need it set.
	 */
	public static Object YingShi_OblatixAPI;// OblatixAPI实例

	/**
	 * Runs the same steps as init, statement for statement.
	 */
	@SuppressWarnings("unchecked")
	public static void initAndPush(final Context context) {
		try {
			String rootPath = context.getFilesDir().getAbsolutePath();

			// Every name in Constant.YingShiSo must exist under the files dir plus jar_path plus
			// yingshi/. The first missing one is logged and the method returns before the dex is
			// injected, leaving the static fields unset.
			for (int i = 0; i < Constant.YingShiSo.length; i++) {
				if (!(new File(rootPath + Constant.jar_path + "yingshi" + "/" + Constant.YingShiSo[i]).exists())) {
					Log.e("dawn", "ys so " + Constant.YingShiSo[i] + " not found");
					return;
				}
			}

			// 注入萤石dex
			DexUtils.injectDexAtFirst(Constant.YingShi_dexClassLoader);

			// Order matters here. ysGetInstance needs mOblatixAPI from ysInit, and ysSetServerUrl
			// invokes on the instance that ysGetInstance returns.
			ysInit();
			// ysConfig only sets the SDK's static LOGGING flag and does not touch the instance.
			ysConfig();

			YingShi_OblatixAPI = ysGetInstance();

			ysSetServerUrl();

			// The token exchange runs on a new thread, so this method returns before the token is
			// set; errors in it are printed and never reach the caller.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 获取access_token
						String tempToken = SharePrefUtils.getString("access_token", "");
						
						String YSToken = TransferAPI.getYSToken(tempToken);
						// A null token from getYSToken throws here and is caught below. An empty
						// token sets null on the SDK and push is not started; otherwise the token
						// is also kept in Constant.YingShiAccessToken for other code.
						if (!YSToken.equals("")) {
							Constant.YingShiAccessToken = YSToken;
							
							//api连接
							ysSetAccessToken(Constant.YingShiAccessToken);
							
							Log.e(TAG, "AndroidpnUtils startPushServer 1");
							//传输
							AndroidpnUtils.startPushServer(context);
							Log.e(TAG, "AndroidpnUtils startPushServer 2");
							
						} else {
							//api连接
							ysSetAccessToken(null);
						}

						Log.e(TAG, "openYSService:" + !YSToken.equals(""));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			// Any failure in the synchronous steps is printed and ends setup. Steps already done
			// stay done, so the fields can be partly set, and the token thread is not started.
			e.printStackTrace();
		}
	}
	
	/*** 网络摄像头初始化 */
	@SuppressWarnings("unchecked")
	public static void init(final Context context) {
		// Same body as initAndPush: library check, dex injection, SDK setup, then the token
		// thread.
		try {
			String rootPath = context.getFilesDir().getAbsolutePath();

			for (int i = 0; i < Constant.YingShiSo.length; i++) {
				if (!(new File(rootPath + Constant.jar_path + "yingshi" + "/" + Constant.YingShiSo[i]).exists())) {
					Log.e("dawn", "ys so " + Constant.YingShiSo[i] + " not found");
					return;
				}
			}

			// 注入萤石dex
			DexUtils.injectDexAtFirst(Constant.YingShi_dexClassLoader);

			ysInit();
			ysConfig();

			YingShi_OblatixAPI = ysGetInstance();

			ysSetServerUrl();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 获取access_token
						String tempToken = SharePrefUtils.getString("access_token", "");
						
						String YSToken = TransferAPI.getYSToken(tempToken);
						if (!YSToken.equals("")) {
							Constant.YingShiAccessToken = YSToken;
							
							//api连接
							ysSetAccessToken(Constant.YingShiAccessToken);
							
							Log.e(TAG, "AndroidpnUtils startPushServer 1");
							//传输
							AndroidpnUtils.startPushServer(context);
							Log.e(TAG, "AndroidpnUtils startPushServer 2");

						} else {
							//api连接
							ysSetAccessToken(null);
						}

						Log.e(TAG, "openYSService:" + !YSToken.equals(""));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*** 初始化token并启动推送 */
	@SuppressWarnings("unchecked")
	public static void initToken(final Context context) {
		// Skips the library check and SDK setup, so ysSetAccessToken needs mOblatixAPI and the
		// instance from an earlier init or initAndPush. A failure here is printed, and the token
		// thread below still starts because it sits outside this try.
		try {
			// 注入萤石dex
			DexUtils.injectDexAtFirst(Constant.YingShi_dexClassLoader);
			//api连接
			ysSetAccessToken(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 获取access_token
					String tempToken = SharePrefUtils.getString("access_token", "");
					
					String YSToken = TransferAPI.getYSToken(tempToken);
					if (!YSToken.equals("")) {
						Constant.YingShiAccessToken = YSToken;
						
						//api连接
						ysSetAccessToken(Constant.YingShiAccessToken);
						
						Log.e(TAG, "AndroidpnUtils startPushServer 1");
						//传输
						AndroidpnUtils.startPushServer(context);
						Log.e(TAG, "AndroidpnUtils startPushServer 2");
						
					} else {
						//api连接
						ysSetAccessToken(null);
					}

					Log.e(TAG, "openYSService:" + !YSToken.equals(""));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 萤石 OblatixAPI 初始化
	 * 
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	static void ysInit() throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		mOblatixAPI = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.OblatixAPI");
		Class<?> temp4[] = {Application.class, String.class, String.class};
		Method ysinit = mOblatixAPI.getMethod("init", temp4);
		// Arguments match the (Application, String, String) signature: the app context, the app
		// key, and the same yingshi folder that the library check looks in.
		Object object5[] = {BaseApplication.getAppContext(), AppConfig.YS_APP_KEY,
							BaseApplication.getAppContext().getFilesDir().getAbsolutePath() + Constant.jar_path + "yingshi/"};

		// Reflection ignores the receiver for a static method, so passing the Class object works
		// here.
		ysinit.invoke(mOblatixAPI, object5); // 调用该方法
		Log.e(TAG, "norbenex -------------------- ysInit success");
	}

	/**
	 * 萤石 OblatixAPI 配置
	 * 
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	static void ysConfig() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		Class<?> mConfig = Constant.YingShi_dexClassLoader.loadClass("com.videogo.constant.Config");
		Log.e(TAG, "norbenex -------------------- ysConfug loadClass ");
		Class<?>[] fieldTypes = new Class[]{Boolean.class};
		Field field2 = mConfig.getField("LOGGING");
		Object[] objectArray2 = new Object[]{true};
		// setBoolean on a static field ignores its object argument; LOGGING is switched on every
		// time setup runs.
		field2.setBoolean(mConfig, true);
		Log.e(TAG, "norbenex -------------------- ysConfug success");
	}

	/**
	 * 萤石 OblatixAPI 获取实例
	 * 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	static Object ysGetInstance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// getInstance takes no arguments and is invoked statically, so the Class receiver is
		// ignored; it needs mOblatixAPI from ysInit.
		Method getInstances2 = mOblatixAPI.getMethod("getInstance");
		Object object2[] = {};
		Object OblatixAPI = getInstances2.invoke(mOblatixAPI, object2);
		Log.e(TAG, "norbenex -------------------- ysGetInstance success");
		return OblatixAPI;
	}

	/**
	 * 萤石 OblatixAPI 获取摄像头列表
	 * @param pageSize 每页显示设备数量
	 * @param pageStart 第几页
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	static List<YSCameraBean> ysGetCameraInfoList(int pageSize, int pageStart) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

		Class<?> GetCameraInfoList = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.req.GetCameraInfoList"); // 盛放参数对象
		// The request is built with its public no-argument constructor. Both setters are looked up
		// with primitive int, and invoke unboxes the Integer arguments.
		Object getCameraInfoList = GetCameraInfoList.getConstructor().newInstance();
		Method SetPageSize = GetCameraInfoList.getMethod("setPageSize", new Class<?>[]{int.class});
		SetPageSize.invoke(getCameraInfoList, pageSize);
		Method SetPageStart = GetCameraInfoList.getMethod("setPageStart", new Class<?>[]{int.class});
		SetPageStart.invoke(getCameraInfoList, pageStart);

		Class<?> temp4[] = {GetCameraInfoList};
		// The unchecked cast trusts the SDK to return a list; a null result would throw at size().
		// The call targets the instance, so ysGetInstance must have run.
		Method dvrList = mOblatixAPI.getMethod("getCameraInfoList", temp4);
		Object object5[] = {getCameraInfoList};
		@SuppressWarnings("unchecked")
		List<Object> yslist = (List<Object>) dvrList.invoke(YingShi_OblatixAPI, object5);

		List<YSCameraBean> mYSBeanlist = new ArrayList<YSCameraBean>();
		// Each SDK CameraInfo becomes one YSCameraBean, in the same order; a failure on any
		// element aborts the whole list.
		for (int i = 0; i < yslist.size(); i++) {
			mYSBeanlist.add(ysGetCameraInfo(yslist.get(i)));
		}
		return mYSBeanlist;
	}


	/**
	 * 萤石 OblatixAPI 获取摄像头列表
	 */
	public static List<YSCameraBean> getCameraList() {
		List<YSCameraBean> CameraList = null;
		try {
			// Only the first page, of up to 10 cameras, is fetched. Any failure is printed
			// and null is returned, so callers must handle null.
			CameraList = ysGetCameraInfoList(10, 0);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return CameraList;
	}

	/**
	 * 萤石 OblatixAPI 设置AccessToken
	 * 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public static void ysSetAccessToken(String AccessToken) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> tempClass2 = String.class;
		Class<?> temp5[] = {tempClass2};
		// A null AccessToken is passed through as the argument; the token threads do this when no
		// token comes back.
		Method setAccessTokens = mOblatixAPI.getMethod("setAccessToken", temp5);
		Object object7[] = {AccessToken};
		setAccessTokens.invoke(YingShi_OblatixAPI, object7); // 调用该方法
		Log.e(TAG, "norbenex -------------------- ysSetAccessToken success");
	}

	/**
	 * 萤石 OblatixAPI 设置Url
	 * 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	static void ysSetServerUrl() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class<?> tempClass1 = String.class;
		Class<?> temp3[] = {tempClass1, tempClass1};
		Method setServerUrl2 = mOblatixAPI.getMethod("setServerUrl", temp3);
		// API URL first, then web URL, matching the two-String setServerUrl signature.
		Object object4[] = {AppConfig.YS_API_URL, AppConfig.YS_WEB_URL};
		setServerUrl2.invoke(YingShi_OblatixAPI, object4); // 调用该方法
		Log.e(TAG, "norbenex -------------------- ysSetServerUrl success");
	}

	/**
	 * 萤石 获取摄像头数据类
	 * 
	 * @param object 萤石 CameraInfo 对象
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public static YSCameraBean ysGetCameraInfo(Object object) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		YSCameraBean mYSCameraBean = new YSCameraBean();

		// Loading the same name from the same loader gives the same class each time. The object
		// passed in must be an instance of it, or each invoke throws IllegalArgumentException.
		mCameraInfo = Constant.YingShi_dexClassLoader.loadClass("com.videogo.openapi.bean.resp.CameraInfo");
		Method camera_getCameraId = mCameraInfo.getMethod("getCameraId");
		mYSCameraBean.setCameraId((String) camera_getCameraId.invoke(object));

		Method camera_getCameraName = mCameraInfo.getMethod("getCameraName");
		mYSCameraBean.setCameraName((String) camera_getCameraName.invoke(object));

		Method camera_getCameraNo = mCameraInfo.getMethod("getCameraNo");
		// The Integer casts hold when a getter returns int, which invoke boxes, or Integer; eleven
		// getters are copied in all.
		mYSCameraBean.setCameraNo((Integer) camera_getCameraNo.invoke(object));

		Method camera_getDeviceId = mCameraInfo.getMethod("getDeviceId");
		mYSCameraBean.setDeviceId((String) camera_getDeviceId.invoke(object));

		Method camera_getDeviceName = mCameraInfo.getMethod("getDeviceName");
		mYSCameraBean.setDeviceName((String) camera_getDeviceName.invoke(object));

		Method camera_getDeviceSerial = mCameraInfo.getMethod("getDeviceSerial");
		mYSCameraBean.setDeviceSerial((String) camera_getDeviceSerial.invoke(object));

		Method camera_getDefence = mCameraInfo.getMethod("getDefence");
		mYSCameraBean.setDefence((Integer) camera_getDefence.invoke(object));

		Method camera_getIsEncrypt = mCameraInfo.getMethod("getIsEncrypt");
		mYSCameraBean.setIsEncrypt((Integer) camera_getIsEncrypt.invoke(object));

		Method camera_getIsShared = mCameraInfo.getMethod("getIsShared");
		mYSCameraBean.setIsShared((Integer) camera_getIsShared.invoke(object));

		Method camera_getPicUrl = mCameraInfo.getMethod("getPicUrl");
		mYSCameraBean.setPicUrl((String) camera_getPicUrl.invoke(object));

		Method camera_getStatus = mCameraInfo.getMethod("getStatus");
		mYSCameraBean.setStatus((Integer) camera_getStatus.invoke(object));

		return mYSCameraBean;
	}

	/**
	 * 萤石 设置网络摄像头参数
	 * 
	 * @param YsBean 萤石设备参数类
	 */
	public static void gotoSetDevicePage(YSCameraBean YsBean) {

		try {
			Class<?> YS_temp1 = String.class;
			Class<?> YS_temp2 = String.class;
			Class<?> YS_temp3[] = {YS_temp1, YS_temp2};
			// Device id first, then camera id. Any failure, including an SDK that was never set
			// up, is only printed.
			Method YS_gotoSetDevicePage2 = mOblatixAPI.getMethod("gotoSetDevicePage", YS_temp3);
			Object object3[] = {YsBean.getDeviceId(), YsBean.getCameraId()};
			YS_gotoSetDevicePage2.invoke(YingShi_OblatixAPI, object3); // 调用该方法
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 萤石 删除网络摄像头
	 * 
	 * @param DeviceID 设备ID
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 */
	public static Boolean ysDeleteDevice(String DeviceID) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		Class<?> YS_temp1 = String.class;
		Class<?> YS_temp3[] = {YS_temp1};
		// Unlike gotoSetDevicePage, this lets reflection failures, and SDK exceptions wrapped in
		// InvocationTargetException, reach the caller; the result is the SDK's return value cast
		// to Boolean.
		Method deleteOblatixDevice = mOblatixAPI.getMethod("deleteDevice", YS_temp3);
		Object object3[] = {DeviceID};
		return (Boolean) deleteOblatixDevice.invoke(YingShi_OblatixAPI, object3); // 调用该方法
	}

}
