/*
 * Adds a camera to the user's account after pushing Wi-Fi credentials to it through a library that
 * is loaded at runtime and called only by reflection. onCreate makes sure the library is loaded,
 * takes the SSID and password from AppConfig and the serial number and verification code from the
 * intent, then either runs GetCamersInfoTask or first asks for them in driverDialog. The task ends
 * by calling changeStatuss, and start() then takes a multicast lock, arms a 60-second timeout,
 * rebuilds the configuration manager and runs its config and discovery calls on a worker thread.
 * When the discovery listener reports the matching serial number, the timeout is cancelled and
 * addDevice sends the add request on a worker thread, saves the device locally and finishes. The
 * lock, the manager and the timer are shared by UI, worker and timer threads, and stopping goes
 * through methods synchronized on the activity.
 */
package com.hikvision.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.util.DeviceUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.NetUtil;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartGetAndSetDeviceToUrl;
import com.melvetra.utils.SmartLoadJar;
import com.melvetra.view.SsidAddDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AutoWifiConnectingActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "AutoWifiConnectingActivity";

	/**
	 * The STATUS_ values are compared only in changeStatuss. They select the progress step, while
	 * the ERROR_ values below select the message in addCameraFailed.
	 */
	private static final int STATUS_WIFI_CONNETCTING = 0x000003E8;
	private static final int STATUS_REGISTING = 0x00000065;
	private static final int STATUS_ADDING_CAMERA = 0x00000066;
	private static final int STATUS_ADD_CAMERA_SUCCESS = 0x00000067;

	/**
	 * onCreate skips the input dialog only when the intent's serial number has exactly this many
	 * characters.
	 */
	private static final int SERIAL_NO_LENGTH = 9;// 序列号的长度固定

	/**
	 * Window in milliseconds (60,000) between start() and discovery of the device; when it runs
	 * out, addCameraFailed reports ERROR_REGIST.
	 */
	private static final long OVERTIME_CONNECT_WIFI_REGIST = 60 * 1000;// 连接wifi到注册的超时时间

	private static final int ERROR_WIFI_CONNECT = 0x000003E8;// 连接wifi异常
	private static final int ERROR_REGIST = 0x000003E9;// 向平台注册失败
	private static final int ERROR_ADD_CAMERA = 0x000003EA;// 添加到账号失败

	/**
	 * Both credentials are copied from AppConfig in onCreate and passed unchanged to the library's
	 * startConfig.
	 */
	String wifiPassword = "";

	String wifiSSID = "";

	/**
	 * Held from start() until stopBonjour or stopBonjourOnThread releases it and sets it to null,
	 * so a later release call sees null and skips the release.
	 */
	private WifiManager.MulticastLock lock;

	Object deviceDiscoveryListenerObj;
	/**
	 * Instance built by ysOneStepWifiConfigurationManager(); a full stop sets it to null, so
	 * start() builds a fresh one each time.
	 */
	Object oneStepWifiConfigurationManager;
	/**
	 * Holds the Wi-Fi gateway address from getMaskIpAddress, which the manager's constructor
	 * receives.
	 */
	String maskIpAddress;
	View btnBack;
	private TextView tvTitle;
	SsidAddDialog wifiDialog;
	private ImageView icon;
	private TextView name;
	private TextView ys_add_text;
	private TextView ys_add_number;

	private int errorStep = 0;// 添加通道失败的步骤
	String mVerifyCode = "";
	/**
	 * Written by GetCamersInfoTask on its background thread and read on the UI thread when
	 * changeStatuss reaches the add step.
	 */
	Object mCameraInfo = null;
	String serialNo;
	private String deviceType;//宽带 ，无线，无宽带 等类型

	String accessToken; // 授权码
	Dialog dialogSms; // 短信验证码输入窗口
	Dialog driverDialog; // 设备编号，验证码输入窗口
	/**
	 * Class loaded from the runtime library; every reflective start and stop helper looks up its
	 * methods here, so it must be loaded before any of them runs.
	 */
	Class<?> ysOneStepWifiConfigurationManager;

	/**
	 * 根据不同的状态改变不同的线程，或者进行不同的流程。
	 * 
	 * @param status
	 */
	@SuppressWarnings("unchecked")
	final void changeStatuss(int status) {
		// Each step sets the progress text and percentage: 30 for Wi-Fi, 65 for registering and 85
		// for adding, after the task's 10.
		switch (status) {
		case STATUS_WIFI_CONNETCTING:
			toast_long("正在连接WIFI");
			this.start();
			setNumber("正在连接WIFI", 30);
			break;
		case STATUS_REGISTING:
			toast_long("正在注册到服务器");
			setNumber("正在注册到服务器", 65);
			break;
		case STATUS_ADDING_CAMERA:
			toast_long("正在添加设备，请稍后");
			setNumber("正在添加设备，请稍后", 85);
			// A non-null mCameraInfo first goes to the success step, which only stops discovery,
			// and the add request is then sent as well.
			if (mCameraInfo == null) {
				addDeviceThread();
			} else {
				this.changeStatuss(STATUS_ADD_CAMERA_SUCCESS);
				addDeviceThread();
			}
			break;
		case STATUS_ADD_CAMERA_SUCCESS:
			new Thread(new Runnable() {
				public void run() {
					try {
						stopBonjour();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			break;
		default:
			break;
		}
	}

	/**
	 * Cancels without setting the field to null; startOvertimeTimer replaces the field with a new
	 * Timer.
	 */
	final void cancelOvertimeTimer() {
		if (overTimeTimer != null) {
			overTimeTimer.cancel();
		}
	}

	/**
	 * The library calls this on its own thread, so the status change is posted to the UI thread.
	 */
	private DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {
		@Override
		public void onDevicesFound(String foundSerialNo) {
			Log.e(TAG, "==WifiConnecting===onDevicesFound === begin:webNet "
					+ foundSerialNo);
			// Matching trims both values and ignores case, so a serial of "ABC123456" matches a
			// report of " abc123456 ". Reports for other devices are ignored and the timeout keeps
			// running.
			if (foundSerialNo != null && serialNo != null
					&& serialNo.trim().equalsIgnoreCase(foundSerialNo.trim())) {
				isWifiConnected = true;
				isWifiOkBonjourget = true;
				cancelOvertimeTimer();
				runOnUiThread(new Runnable() {
					public void run() {
						changeStatuss(STATUS_ADDING_CAMERA);
					}
				});
			}
		}

		@Override
		public void onSearchingDevices() {
		}

		@Override
		public void onSearchError() {
		}
	};

	/**
	 * start() resets all four flags. In the shown code only the discovery listener sets
	 * isWifiConnected and isWifiOkBonjourget to true.
	 */
	boolean isWifiConnected = false;
	boolean isPlatConnected = false;
	boolean isPlatBonjourget = false;
	boolean isWifiOkBonjourget = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so addDevice can report failures from its worker thread.
	 */
	Handler defiveFindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 10003 is only sent by addDevice, for the status codes 2000, 2007, 20002 and 5002, and
			// for 2009 once its retries are used up.
			case 10003: // 添加到账号异常，arg1 为错误码
				addCameraFailed(ERROR_ADD_CAMERA, msg.arg1);
				break;
			default:
				break;
			}
		}

	};

	private int searchErrorCode = -1;
	/**
	 * Both support flags default to true and are overwritten in init only when the intent carried
	 * a device type.
	 */
	private boolean isSupportNetWork = true;
	boolean isSupportWifi = true;

	private Timer overTimeTimer;

	/**
	 * Stores the failed step in errorStep and shows a message picked from status and errorCode.
	 * Every known status ends in setLinkOff, which finishes the activity, and any other status
	 * does nothing.
	 */
	final void addCameraFailed(int status, int errorCode) {
		errorStep = status;
		switch (status) {
		case ERROR_WIFI_CONNECT:
			toast_long("Wi-Fi连接失败，请重试或返回检查Wi-Fi密码是否输入正确");
			stopBonjourOnThread();
			setLinkOff();
			break;
		case ERROR_REGIST:
			stopBonjourOnThread();
			toast_long("设备未连接到萤石云，请检查设备所在网络是否能正常上网后重试");
			setLinkOff();
			break;
		case ERROR_ADD_CAMERA:
			// 2007, 2009 and 5002 reach this switch too but fall to the default branch, so they show
			// the generic network message with their code.
			switch (errorCode) {
			case 2012:
			case 2002:
			case 20022:
			case 20024:
			case 5001:
				toast_long("该设备已被添加，请先在原账号下删除，再进行添加");
				setLinkOff();
				break;
			case 20002:
			case 2000:
				toast_long("设备不存在");
				setLinkOff();
				break;
			default:
				if (errorCode > 0) {
					toast_long("网络异常，请重试(" + errorCode + ")");
					setLinkOff();
				} else {
					toast_long("网络异常，请重试");
					setLinkOff();
				}

				break;
			}
			break;
		default:
			break;
		}

	}

	private void findViews() {
		btnBack = findViewById(R.id.left_icon);
		tvTitle = (TextView) findViewById(R.id.title_text);
		icon = (ImageView) findViewById(com.ctc.itv.melvetra.R.id.addEquipment_icon);
		name = (TextView) findViewById(com.ctc.itv.melvetra.R.id.addEquipment_name);
		ys_add_text = (TextView) findViewById(com.ctc.itv.melvetra.R.id.ys_add_text);
		ys_add_number = (TextView) findViewById(com.ctc.itv.melvetra.R.id.ys_add_number);
	}

	@SuppressWarnings("deprecation")
	public static String getMaskIpAddress(Context context) {
		DhcpInfo dhcpInfo = ((WifiManager) context
				.getSystemService("wifi")).getDhcpInfo();
		return long2ip(dhcpInfo.gateway);
	}

	public static String getWifiSSID(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String ssid = wm.getConnectionInfo().getSSID();
		// On API 17 and later the platform wraps the SSID in quotes, so "\"HomeNet\"" becomes
		// HomeNet. Older versions return the value unchanged.
		if (ssid != null
				&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
		}
		return ssid;
	}

	/**
	 * maskIpAddress has to be read before the manager is built, because the constructor receives
	 * it. Reflection failures are printed, and a NullPointerException, for example from a missing
	 * class loader, is caught with nothing logged, which leaves the manager null for start() to
	 * build again.
	 */
	private void init() {
		setTitle(R.drawable.ym_any_back, "添加设备", 0);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		accessToken = SharePrefUtils.getString("access_token", "");
		if (!TextUtils.isEmpty(deviceType)) {
			isSupportNetWork = DeviceUtil.isSupportNetWork(deviceType);
			isSupportWifi = DeviceUtil.isSupportWifi(deviceType);
		}
		try {
			deviceDiscoveryListenerClass = Constant.YingShi_dexClassLoader
					.loadClass("com.hikvision.wifi.configuration.DeviceDiscoveryListener");
			connectionDetector = Constant.YingShi_dexClassLoader
					.loadClass("com.videogo.util.ConnectionDetector");
			maskIpAddress = AutoWifiConnectingActivity
					.getMaskIpAddress(AutoWifiConnectingActivity.this
							.getApplicationContext());
			oneStepWifiConfigurationManager = ysOneStepWifiConfigurationManager();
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
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		Log.e(TAG, wifiSSID + " " + maskIpAddress);
	}

	private void initUI() {
		tvTitle.setText("添加设备");
		btnBack.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.ys_icon);
		name.setText("萤石摄像头");
	}

	public static String long2ip(long ip) {
		int[] parts = new int[4];
		parts[0] = ((int) (0xFF & ip >> 24));
		parts[1] = ((int) (0xFF & ip >> 16));
		parts[2] = ((int) (0xFF & ip >> 8));
		parts[3] = ((int) (ip & 0xFF));
		return Integer.toString(parts[3]) + "." + Integer.toString(parts[2]) + "."
				+ Integer.toString(parts[1]) + "." + Integer.toString(parts[0]);
	}
 
	private void setLinkOff() {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void start() {
		WifiManager wifiManager = (WifiManager) getSystemService("wifi");
		lock = wifiManager.createMulticastLock("videogo_multicate_lock");
		lock.setReferenceCounted(true);
		lock.acquire();
		isWifiConnected = false;
		isPlatConnected = false;
		isWifiOkBonjourget = false;
		isPlatBonjourget = false;
		startOvertimeTimer(OVERTIME_CONNECT_WIFI_REGIST, new Runnable() {
			public void run() {
				addCameraFailed(ERROR_REGIST, 0);
				stopBonjourOnThread();
			}
		});
		try {
			// A full stop sets the manager to null, so the check below rebuilds it with a freshly
			// read gateway unless the stop threw before clearing it.
			stopConfigAndBonjour(false);
			if (oneStepWifiConfigurationManager == null) {
				maskIpAddress = AutoWifiConnectingActivity
						.getMaskIpAddress(AutoWifiConnectingActivity.this
								.getApplicationContext());
				oneStepWifiConfigurationManager = ysOneStepWifiConfigurationManager();
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		// Config must start before discovery, and both run off the UI thread because the
		// reflective calls can block. The int that startConfig returns is ignored.
		new Thread(new Runnable() {
			public void run() {
				try {
					ysOneStepWifiConfigurationManagerStartConfig();
					ysOneStepWifiConfigurationManagerStartBonjour();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Only one timeout is pending at a time, because any earlier timer is cancelled first. The
	 * TimerTask fires on the timer's own thread, so the given task is posted to the UI thread.
	 */
	private void startOvertimeTimer(long millsec, final Runnable overtimeTask) {
		if (overTimeTimer != null) {
			overTimeTimer.cancel();
			overTimeTimer = null;
		}
		overTimeTimer = new Timer();
		overTimeTimer.schedule(new TimerTask() {
			public void run() {
				AutoWifiConnectingActivity.this.runOnUiThread(overtimeTask);
			}
		}, millsec);
	}

	/**
	 * Runs on worker threads. The lock release shares the activity's monitor with
	 * stopBonjourOnThread and stopConfigAndBonjour, so two threads cannot release the same lock
	 * twice.
	 */
	final void stopBonjour() {
		long startStopBonjour = System.currentTimeMillis();
		synchronized (this) {
			if (lock != null) {
				lock.release();
				lock = null;
			}
		}
		try {
			stopConfigAndBonjour(false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		Log.e(TAG, "stopBonjour cost time = "
				+ (System.currentTimeMillis() - startStopBonjour) + "ms");
	}

	/**
	 * Releases the lock right away on the calling thread and leaves the slower reflective stop
	 * calls to a new thread, so the UI thread does not wait on the library.
	 */
	private synchronized void stopBonjourOnThread() {
		if (lock != null) {
			lock.release();
			lock = null;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					stopBonjour();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		Log.e(TAG, "stopBonjourOnThread ..................");
	}

	/**
	 * With onlyConfig true, only configuration stops and the manager is kept. Otherwise discovery
	 * stops too and the manager is dropped, so the next start() must build a new one. Nothing
	 * happens when no manager exists.
	 */
	final synchronized void stopConfigAndBonjour(boolean onlyConfig)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (oneStepWifiConfigurationManager != null) {
			if (onlyConfig) {
				ysOneStepWifiConfigurationManagerStopConfig();
			} else {
				ysOneStepWifiConfigurationManagerStopConfig();
				ysOneStepWifiConfigurationManagerStopBonjour();
				oneStepWifiConfigurationManager =null;
			}
			Log.e(TAG, "stopConfigAndBonjour is invoked...");
		}

	}

	/**
	 * Stops only configuration on a new thread and leaves discovery running on the same manager.
	 */
	final synchronized void stopConfigOnThread() {
		new Thread(new Runnable() {
			public void run() {
				try {
					stopConfigAndBonjour(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// ======start== yingshi wifi 配置相关的接口 =======

	// 通过动态加载的jar反射调用
	Class<?> deviceDiscoveryListenerClass;
	Class<?> connectionDetector;

	/**
	 * Calls getConnectionType(Context) with the activity and unboxes the result. It returns -1
	 * when the class was not loaded.
	 */
	int ysConnectionDetectorGetConnectionType() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		if (connectionDetector == null)
			return -1;
		Class[] cArg = new Class[1];
		cArg[0] = Context.class;
		Method method = connectionDetector.getMethod("getConnectionType", cArg);
		Object[] obj = new Object[1];
		obj[0] = this;
		Object connectionDetectorInvoke = method.invoke(connectionDetector, obj);
		Log.e(TAG, "norbenex -------------------- ysBaseUtil success");
		return ((Integer) connectionDetectorInvoke).intValue();
	}

	/**
	 * Returns false when the class was not loaded; otherwise it returns the library's Boolean as
	 * it is.
	 */
	Boolean ysConnectionDetectorIsNetworkAvailable()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (connectionDetector == null)
			return false;
		Class[] cArg = new Class[1];
		cArg[0] = Context.class;
		Method method = connectionDetector.getMethod("isNetworkAvailable",
				cArg);
		Object[] obj = new Object[1];
		obj[0] = this;
		Object connectionDetectorInvoke = method.invoke(connectionDetector, obj);
		Log.e(TAG, "norbenex -------------------- ysBaseUtil success");
		return ((Boolean) connectionDetectorInvoke);
	}

	/**
	 * Calls getCameraInfo on the loaded API object with the fixed first argument 1 and the current
	 * serialNo.
	 */
	Object ysGetCameraInfo() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class[] cArgs = { int.class, String.class };
		Method method = YingShiInit.mOblatixAPI.getMethod("getCameraInfo", cArgs);
		Object[] obj = { 1, serialNo };
		return method.invoke(YingShiInit.YingShi_OblatixAPI, obj);
	}

	/**
	 * Each DeviceInfo helper loads its class again on every call and invokes a no-argument getter
	 * on the given object.
	 */
	Object ysDeviceInfoGetState(Object deviceInfo)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Method method = Constant.YingShi_dexClassLoader
				.loadClass("com.hikvision.wifi.configuration.DeviceInfo")
				.getMethod("getState");
		return method.invoke(deviceInfo);
	}

	String ysDeviceInfoSerialNo(Object deviceInfo)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?> deviceInfoClass = com.melvetra.content.Constant.YingShi_dexClassLoader
				.loadClass("com.hikvision.wifi.configuration.DeviceInfo");
		Method method = deviceInfoClass.getMethod("getSerialNo");
		Object result = method.invoke(deviceInfo);
		return (String) result;
	}

	String ysDeviceInfoName(Object deviceState)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?> stateClass = com.melvetra.content.Constant.YingShi_dexClassLoader
				.loadClass("com.hikvision.wifi.configuration.DeviceInfo.DevceState");
		Method method = stateClass.getMethod("name");
		Object result = method.invoke(deviceState);
		return (String) result;
	}

	/**
	 * Stores the loaded class in ysOneStepWifiConfigurationManager as a side effect and returns a
	 * new instance built with the activity as Context and maskIpAddress.
	 */
	Object ysOneStepWifiConfigurationManager()
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		ysOneStepWifiConfigurationManager = com.melvetra.content.Constant.YingShi_dexClassLoader
				.loadClass("com.hikvision.wifi.configuration.OneStepWifiConfigurationManager");
		Class[] cArg = new Class[2];
		cArg[0] = Context.class;
		cArg[1] = String.class;
		Constructor<?> constructor = ysOneStepWifiConfigurationManager
				.getConstructor(cArg);
		Object[] obj = new Object[2];
		obj[0] = this;
		obj[1] = maskIpAddress;
		Object manager = constructor.newInstance(obj);
		Log.e(TAG, "norbenex -------------------- ysBaseUtil success");
		return manager;
	}

	int ysOneStepWifiConfigurationManagerStartConfig()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class[] cArgs1 = new Class[2];
		cArgs1[0] = String.class;
		cArgs1[1] = String.class;
		Method startConfigMethod = ysOneStepWifiConfigurationManager
				.getMethod("startConfig", cArgs1);
		Object[] objs1 = new Object[2];
		objs1[0] = wifiSSID;
		objs1[1] = wifiPassword;
		return ((Integer) startConfigMethod.invoke(oneStepWifiConfigurationManager,
				objs1)).intValue();
	}

	/**
	 * The guard tests the loaded class, not the instance. The activity's deviceDiscoveryListener
	 * is the object passed as the callback.
	 */
	@SuppressWarnings("unchecked")
	void ysOneStepWifiConfigurationManagerStartBonjour()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		if (ysOneStepWifiConfigurationManager != null) {
			Class[] cArg2 = new Class[1];
			cArg2[0] = deviceDiscoveryListenerClass;
			Method startConfigMethod = ysOneStepWifiConfigurationManager
					.getMethod("startBonjour", cArg2);
			Object[] objs2 = new Object[1];
			objs2[0] = this.deviceDiscoveryListener;
			startConfigMethod.invoke(oneStepWifiConfigurationManager, objs2);
		}
	}

	/**
	 * These stop helpers have no null check; stopConfigAndBonjour calls them only while the
	 * manager instance is non-null.
	 */
	void ysOneStepWifiConfigurationManagerStopConfig()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method stopConfigMethod = ysOneStepWifiConfigurationManager
				.getMethod("stopConfig");
		stopConfigMethod.invoke(oneStepWifiConfigurationManager);
	}

	void ysOneStepWifiConfigurationManagerStopBonjour()
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Method stopConfigMethod = ysOneStepWifiConfigurationManager
				.getMethod("stopBonjour");
		stopConfigMethod.invoke(oneStepWifiConfigurationManager);
	}

	// 获取摄像机状态接口
	int ysGetCameraStatus() throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class cameInfoClass = null;
		cameInfoClass = com.melvetra.content.Constant.YingShi_dexClassLoader
				.loadClass( "com.videogo.openapi.bean.resp.CameraInfo");
		Method cameraInfoGetStatus = cameInfoClass.getMethod("getStatus");
		return (Integer) cameraInfoGetStatus.invoke(mCameraInfo);
	}
	// =======end== yingshi wifi 配置相关的接口 =======

	// 获取授权码
	public void login() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				YingShiInit.initToken(AutoWifiConnectingActivity.this);
				accessToken = SharePrefUtils.getString("access_token", "");
			}
		}).start();
	}

	// 向萤石平台添加设备，成功后保存到本地
	void addDevice() {
		try {
			int statusCode = TransferAPI.addYSDevice(
					accessToken, serialNo, mVerifyCode);
			switch (statusCode) {
			case 200:
			case 5000:
				EntityDevice d = new EntityDevice();
				d.setDevice_name("萤石摄像头");
				d.setType("C2C");
				d.setDevice_where("yingshi");
				d.setDevice_type_id(40);
				d.setKey(serialNo);
				d.setMac(serialNo);
				String backStr = SmartGetAndSetDeviceToUrl
						.getIntance(AutoWifiConnectingActivity.this).add(d);
				Log.e(TAG, "GetAndSetDeviceToUrl add :" + backStr);
				// A failed local save only shows a toast and leaves the activity open with
				// discovery already stopped.
				if ("success".equals(backStr)) {
					runOnUiThread(new Runnable() {
						public void run() {
							toast_long("添加成功");
							changeStatuss(STATUS_ADD_CAMERA_SUCCESS);
							AutoWifiConnectingActivity.this.setResult(RESULT_OK);
							finish();
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							toast_long("本地添加出现异常。");
						}
					});
				}

				break;
			case 2000:
			case 2007:
			case 20002:
			case 5002:
				Message msgFailed = new Message();
				msgFailed.what = 10003;
				msgFailed.arg1 = statusCode;
				defiveFindHandler.sendMessage(msgFailed);
				break;
			case 2009:
				// Retries on the same thread. There are at most three extra attempts over the
				// activity's life, because tryMoreAdd is never reset. Once they are used up, the
				// failure is reported through the handler.
				if (tryMoreAdd < 3) {
					tryMoreAdd++;
					addDevice();
				} else {
					Message msgRetryFailed = new Message();
					msgRetryFailed.what = 10003;
					msgRetryFailed.arg1 = statusCode;
					defiveFindHandler.sendMessage(msgRetryFailed);
				}
				break;
			case 2003:
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 已绑定时刷新数据并返回
						AutoWifiConnectingActivity.this.setResult(RESULT_OK);
						AutoWifiConnectingActivity.this.stopBonjourOnThread();
						toast("此设备已添加");
						finish();
					}
				});
				break;
			default: {
				final int fstatusCode = statusCode;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Example: an unlisted code such as 1234 shows "添加失败。错误码:1234" before the
						// activity finishes.
						toast_long("添加失败。错误码:" + fstatusCode);
						finish();
					}
				});
			}
				// 添加失败
				break;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					toast_long("添加失败。IllegalArgumentException");
					finish();
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					toast_long("添加失败。NullPointerException");
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					toast_long("添加失败。Exception");
					finish();
				}
			});
		}

	}

	/**
	 * Errors are caught inside addDevice; this wrapper only moves the blocking call off the UI
	 * thread.
	 */
	void addDeviceThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					addDevice();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * An empty code shows a toast and sends nothing; a non-empty code calls addDevice on this
	 * worker thread, which sends the code already stored in mVerifyCode.
	 */
	void smscheck(final String verificationCode) {
		new Thread(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(verificationCode)) {
					AutoWifiConnectingActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							AutoWifiConnectingActivity.this.toast("短信验证码！");
						}
					});
				} else {
					addDevice();
				}
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ys_addequipment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tries to load the library only when the class loader or either API field is missing.
		if (Constant.YingShi_dexClassLoader == null
				|| YingShiInit.mOblatixAPI == null
				|| YingShiInit.YingShi_OblatixAPI == null) {
			SmartLoadJar loadJar = new SmartLoadJar(getApplicationContext());
			if (loadJar.checkYSjar()) {
				YingShiInit.init(this);
				YingShiInit.initToken(this);
			} else {
				toast_long("萤石下载失败，请重新进入添加页面或清除应用数据");
				// finish() does not return from onCreate, so the readiness check below runs after
				// either branch.
				setLinkOff();
			}
		}
		if (Constant.YingShi_dexClassLoader != null
				&& YingShiInit.mOblatixAPI != null
				&& YingShiInit.YingShi_OblatixAPI != null) {
			if (!NetUtil.checkCurrentWifi(this)) {
				toast(getResources().getString(R.string.smart_home_different_wifi));
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			wifiSSID = AppConfig.wifiSsid;
			wifiPassword = AppConfig.wifiPassword;
			Intent intent=getIntent();
			this.serialNo = intent.getStringExtra("serialNo");
			this.mVerifyCode = intent.getStringExtra("mVerifyCode");
			this.deviceType = intent.getStringExtra("deviceType");
			makeDialog();
			init();
			findViews();
			initUI();
			setListeners();
			Log.e(TAG, "serialNo:" + serialNo + " mVerifyCode:"
					+ mVerifyCode);
			// Both SSID and password are needed; if either is empty, the dialog ends the activity
			// on both buttons.
			if (TextUtils.isEmpty(wifiSSID)|| TextUtils.isEmpty(wifiPassword)) {
				wifiDialog = new SsidAddDialog(
						AutoWifiConnectingActivity.this);
				wifiDialog.setOnDialogClickListener(new SsidAddDialog.OnDialogClickListener() {

					public void onCertainClick(View v) {
						finish();
					}

					@Override
					public void onCancelClick(View v) {
						finish();
					}
				});
				wifiDialog.show();
			} else {
				// A 9-character serial with a code of at least 6 characters goes straight to the
				// task; for example, an 8-character serial opens driverDialog with that serial
				// filled in.
				if (serialNo != null && serialNo.length() == SERIAL_NO_LENGTH
						&& mVerifyCode != null && !mVerifyCode.equals("")
						&& mVerifyCode.length() >= 6) {
					Log.e(TAG,
							"no driverDialog serialNo:" + serialNo
									+ " mVerifyCode:" + mVerifyCode);
					new GetCamersInfoTask().execute();
				} else {
					Log.e(TAG, "driverDialog serialNo:" + serialNo
							+ " mVerifyCode:" + mVerifyCode);
					driverDialog.show();
				}
			}
		} else {
			toast_long("萤石加载失败，请重启应用或清除应用数据");
			setLinkOff();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelOvertimeTimer();
		stopBonjourOnThread();
	}
	/**
	 * Built once and before init and findViews. The confirm button checks only that both fields
	 * are non-empty, not the length rule used in onCreate, and then starts the task.
	 */
	void makeDialog() {
		if (driverDialog == null) {
			LayoutInflater inflaterdial = LayoutInflater.from(this);
			View layout = inflaterdial.inflate(R.layout.ys_dialog_adddriver,
					null);
			driverDialog = new Dialog(this, R.style.myDialogTheme);
			driverDialog.setContentView(layout);
			LinearLayout verfy = (LinearLayout) layout
					.findViewById(R.id.iknow);
			View cacel = (View) layout.findViewById(R.id.cacel);
			final EditText number = (EditText) layout.findViewById(R.id.driverno);
			final EditText code = (EditText) layout.findViewById(R.id.drivercode);
			number.setText(serialNo);
			verfy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String numberV = number.getText().toString().trim();
					String codeV = code.getText().toString().trim();
					if (numberV.equals("") || codeV.equals("")) {
						toast_long("设备编号和验证码不能为空，如有编辑过后请点击键盘完成按钮再保存");
					} else {
						serialNo = numberV;
						mVerifyCode = codeV;
						driverDialog.dismiss();
						new GetCamersInfoTask().execute();
					}
				}
			});
			cacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					driverDialog.dismiss();
				}
			});
			driverDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						driverDialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			// Touches outside the dialog do not close it, so it ends only through its buttons or
			// the back key.
			driverDialog.setCanceledOnTouchOutside(false);
		}
	}
	/**
	 * Posts the registering step (65%) to the UI thread from a new worker thread.
	 */
	void sendsms(){
		new Thread(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						changeStatuss(STATUS_REGISTING);
					}
				});
			}
		}).start();
	}
	public void setListeners() {
		btnBack.setOnClickListener(this);
	
	}
	/**
	 * For example, a number of 30 shows as "30%" under the given step text.
	 */
	void setNumber(String text, int number) {
		ys_add_text.setText(text);
		ys_add_number.setText(number + "%");
	}
	/**
	 * Can be called from any thread, because the toast and finish are posted to the UI thread.
	 */
	void showError() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				toast_long("添加失败，请重试");
				setLinkOff();
			}
		});
	}
	/**
	 * Only forwards to sendsms and so sets the registering step.
	 */
	protected void zhuce() {
		sendsms();
	}

	/**
	 * Counts the retries after code 2009, as described in addDevice.
	 */
	int tryMoreAdd = 0;

	/**
	 * Loads camera info for serialNo in the background. The outcome is ignored: onPostExecute
	 * always starts the Wi-Fi stage, and the add step sends the add request either way.
	 */
	class GetCamersInfoTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Runs on the AsyncTask's background thread, so the blocking reflective call stays off the
		 * UI thread. Any exception, like a null result, gives -1.
		 */
		protected Integer doInBackground(Void... params) {
			try {
				mCameraInfo = ysGetCameraInfo();
				return mCameraInfo == null ? -1 : 0;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			changeStatuss(STATUS_WIFI_CONNETCTING);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setNumber("正在进入设备……", 10);

		}
	}
}
