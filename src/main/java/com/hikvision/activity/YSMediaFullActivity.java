/*
 * Shows one camera's live video full screen through a camera SDK that is loaded at runtime by
 * Constant.YingShi_dexClassLoader, so every call into RealPlayerHelper, RealPlayerManager and
 * LocalInfo is made by reflection. onCreate makes sure the loader and YingShiInit are ready, reads
 * the camera from the intent, wires the views and builds the helpers and a Handler. onResume then
 * starts playback: a new manager is created and given the handler and surface, and the helper
 * starts the task. The SDK posts messages back to handleMessage, which routes them to progress,
 * error, retry or verification-code paths. The int field state links these steps, and the surface
 * callbacks keep the manager's surface in step with the SurfaceView.
 */
package com.hikvision.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSCameraBean;
import com.hikvision.dialog.DialogCallback;
import com.hikvision.dialog.DialogHelper;
import com.hikvision.util.AppHelper;
import com.hikvision.util.ConnectionDetector;
import com.melvetra.content.Constant;
import com.melvetra.utils.SmartLoadJar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Acts as the Handler for SDK messages, the callback for its own SurfaceView, the click listener
 * for the four buttons and the result receiver for DialogHelper.
 */
public class YSMediaFullActivity extends BaseActivity implements
		Handler.Callback, SurfaceHolder.Callback, View.OnClickListener,
		DialogCallback {

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	ImageView finishButton;
	ImageView talkButton;
	ImageView captureButton;
	ImageView recordButton;
	YSCameraBean cameraBean;
	Dialog dialog = null;
	/**
	 * 0 before any start, 1 once a start has begun, 2 after stopPlayback, 3 after message 102;
	 * startPlayback returns early on 1 or 3, and onResume starts only from 0 or 4.
	 */
	private int state = 0;
	/**
	 * Replaced by a new RealPlayerManager on every start, while playerHelper holds the singleton
	 * returned by RealPlayerHelper.getInstance.
	 */
	private Object playerManager = null;
	private Object playerHelper = null;
	Class<?> realPlayerHelperClass;
	Class<?> localInfoClass;
	/**
	 * Set only in createPlayerManager, so every reflective call that looks up a method on it needs
	 * a manager to have been created first.
	 */
	Class<?> realPlayerManagerClass;
	private AppHelper appHelper = null;

	private Object localInfo = null;
	/**
	 * Created at the end of initPlayer and given to each new manager by bindHandler, so it must
	 * exist before any start.
	 */
	private Handler handler = null;
	private ScreenReceiver screenReceiver = null;
	private boolean unusedFlag1 = false;
	private boolean unusedFlag2 = false;

	/**
	 * stopPlayback sets state to 2 first, so the state test always passes here and only the camera
	 * and the network gate the rest. It builds a manager wired to the handler and surface without
	 * starting a task, then shows a code-entry dialog whose button starts the task with the
	 * entered code.
	 */
	private void showDriverDialog(int titleResId, int messageResId,
			int buttonResId) {
		stopPlayback();
		if ((this.cameraBean != null)
				&& (this.state != 1)
				&& (this.state != 3)
				&& (ConnectionDetector.isNetworkAvailable(this))) {
			// Marks a start as under way so that startPlayback, for example from onResume, returns
			// early while the dialog is open.
			this.state = 1;
			try {
				createPlayerManager();
				bindHandler();
				applyCurrentSurface();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.ys_dialog_driver, null);
			// Kept in a field so that SmsCodeClickListener can dismiss it after a code is entered.
			dialog = new AlertDialog.Builder(this).setView(dialogView).create();
			LinearLayout btnIknow = (LinearLayout) dialogView
					.findViewById(R.id.iknow);
			EditText smscodeEditText = (EditText) dialogView
					.findViewById(R.id.smscode);
			btnIknow.setOnClickListener(new SmsCodeClickListener(this, smscodeEditText));
			dialog.show();
		}
	}

	private void handleFailure(Message msg) {
		// State 3 makes startPlayback refuse; only retryPlayback (message 105) moves it back
		// through stopPlayback and restarts.
		this.state = 3;
		switch (msg.arg1) {
		default:
		}
	}

	final void updateProgress(int progress) {
	}

	private void refreshStatus(int errorCode) {
		refreshVideoLevel();
	}

	private void handleErrorCode(int errorCode) {
		// Every error code stops playback first. 330001, 330002 and 331100 then open the code
		// dialog, 20005 shows the DialogHelper dialog whose answer comes back through
		// onDialogResult, and the first group only stops.
		stopPlayback();
		switch (errorCode) {
		case 10002:
		case 10003:
		case 20004:
		case 340412:
		case 380128:
		case 380253:
			break;
		case 20005:
			DialogHelper.show(this, this);
		default:
			TextUtils.isEmpty(null);
			break;
		case 330001:
		case 330002:
		case 331100:
			showDriverDialog(R.string.realplay_password_error_title,
					R.string.realplay_password_error_message3,
					R.string.realplay_password_error_message1);
			break;
		}
	}

	/**
	 * Exceptions from the reflective setup are only logged, so the handler below is still created
	 * when helper loading fails.
	 */
	private void initPlayer() {
		try {
			initHelpers();
			setScreenSize();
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
		}
		this.handler = new Handler(this);
	}

	/**
	 * state is set to 1 before the camera check, so with a null cameraBean it stays 1 and later
	 * calls also return early.
	 */
	private void startPlayback() {
		if ((this.state == 1) || (this.state == 3)
				|| (!ConnectionDetector.isNetworkAvailable(this))) {
			return;
		}
		this.state = 1;
		if (this.cameraBean != null) {
			try {
				// The order matters: createPlayerManager loads the class the next calls look
				// methods up on, and the handler and surface are attached before the task starts
				// so that its messages and frames have somewhere to go.
				createPlayerManager();
				bindHandler();
				applyCurrentSurface();
				startRealPlay();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	final void stopPlayback() {
		// Sets 2 even when there is no manager, which keeps onResume from restarting and lets
		// startPlayback run again.
		this.state = 2;
		if (this.playerManager != null) {
			try {
				stopRealPlay();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * If the query throws, i stays 0; either way the video level is read afterwards.
	 */
	private void checkTalkSupport() {
		int i = 0;
		try {
			i = queryTalkSupport();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if ((this.playerManager == null) || (i == 3)) {
		}
		refreshVideoLevel();
	}

	/**
	 * Reads the level from the manager only when one exists; a failed reflective call leaves the
	 * local value at 0.
	 */
	private void refreshVideoLevel() {
		int videoLevel = 0;
		if (this.cameraBean != null) {
			this.cameraBean.getVideoLevel();
		}
		if (this.playerManager != null) {
			try {
				videoLevel = queryVideoLevel();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a failed session (state 3) is restarted; stopPlayback moves state to 2 first because
	 * startPlayback refuses at 3.
	 */
	private void retryPlayback() {
		refreshVideoLevel();
		if (this.state == 3) {
			stopPlayback();
			startPlayback();
		}
	}

	void loadCameraInfo() {
		// The extra is read under the key "CameraInfo"; without it cameraBean is null and the
		// start paths skip the SDK calls.
		this.cameraBean = ((YSCameraBean) getIntent().getParcelableExtra(
				"CameraInfo"));
		IntentFilter filter = new IntentFilter();
		// The receiver is registered for screen unlock and screen off.
		filter.addAction("android.intent.action.USER_PRESENT");
		filter.addAction("android.intent.action.SCREEN_OFF");
		registerReceiver(this.screenReceiver, filter);
	}

	@Override
	public void onDialogResult(int status) {
		// Status 0 from the DialogHelper dialog restarts playback.
		if (status == 0)
			startPlayback();
	}

	/**
	 * Same SDK method as applyCurrentSurface, but takes the holder as an argument so the surface
	 * callbacks can pass the new holder or null.
	 */
	void bindSurface(SurfaceHolder surface) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?>[] paramTypes = { SurfaceHolder.class };
		Method method = this.realPlayerManagerClass.getMethod(
				"setPlaySurface", paramTypes);
		Object[] args = { surface };
		method.invoke(this.playerManager, args);
	}

	/**
	 * The three-argument startRealPlayTask overload passes the device serial plus the verification
	 * code; it needs the manager that showDriverDialog creates.
	 */
	void startPlayTaskWithCode(String code) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?>[] paramTypes = { this.realPlayerManagerClass, String.class,
				String.class };
		Method method = this.realPlayerHelperClass.getMethod(
				"startRealPlayTask", paramTypes);
		Object[] args = { this.playerManager, this.cameraBean.getDeviceSerial(), code };
		method.invoke(this.playerHelper, args);
	}

	void initHelpers() throws ClassNotFoundException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Application app = getApplication();
		// With no loader this only runs checkYSjar and leaves the class and instance fields unset.
		if (Constant.YingShi_dexClassLoader == null) {
			new SmartLoadJar(getApplicationContext()).checkYSjar();
		} else {
			this.realPlayerHelperClass = Constant.YingShi_dexClassLoader.loadClass(
					"com.videogo.realplay.RealPlayerHelper");
			Class<?>[] paramTypes = { Application.class };
			Method method = this.realPlayerHelperClass.getMethod("getInstance",
					paramTypes);
			Object[] args = { app };
			// getInstance is static, so the receiver passed to invoke is ignored and the
			// Application is the only real argument.
			this.playerHelper = method.invoke(this.realPlayerHelperClass, args);
			this.appHelper = AppHelper.getInstance(app);
			this.localInfoClass = Constant.YingShi_dexClassLoader.loadClass(
					"com.videogo.util.LocalInfo");
			Method method1 = this.localInfoClass.getMethod("getInstance");
			this.localInfo = method1.invoke(this.localInfoClass);
		}
	}

	/**
	 * Passes the screen size in pixels to LocalInfo, then a navigation bar height of ceil(25 ×
	 * density); for example density 1.5 gives 37.5, rounded up to 38, and density 2.0 gives 50.
	 */
	void setScreenSize() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Class<?>[] paramTypes = { Integer.TYPE, Integer.TYPE };
		Method method = this.localInfoClass.getMethod("setScreenWidthHeight",
				paramTypes);
		Object[] args = { Integer.valueOf(metrics.widthPixels),
				Integer.valueOf(metrics.heightPixels) };
		method.invoke(this.localInfo, args);
		float density = getResources().getDisplayMetrics().density;
		Class<?>[] param2 = { Integer.TYPE };
		Method method2 = this.localInfoClass.getMethod(
				"setNavigationBarHeight", param2);
		Integer height = Integer.valueOf((int) Math.ceil(25.0F * density));
		Object[] args2 = { height };
		method2.invoke(this.localInfo, args2);
	}

	/**
	 * Each call builds a new manager with this activity as its Context and drops the reference to
	 * the previous one.
	 */
	void createPlayerManager() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		this.realPlayerManagerClass = Constant.YingShi_dexClassLoader
				.loadClass("com.videogo.realplay.RealPlayerManager");
		Class<?>[] paramTypes = { Context.class };
		Constructor<?> constructor = this.realPlayerManagerClass
				.getConstructor(paramTypes);
		Object[] args = { this };
		this.playerManager = constructor.newInstance(args);
	}

	void bindHandler() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class<?>[] paramTypes = { Handler.class };
		Method method = this.realPlayerManagerClass.getMethod("setHandler",
				paramTypes);
		Object[] args = { this.handler };
		method.invoke(this.playerManager, args);
	}

	/**
	 * Passes the stored holder, which is null between surfaceDestroyed and the next
	 * surfaceCreated.
	 */
	void applyCurrentSurface() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class<?>[] paramTypes = { SurfaceHolder.class };
		Method method = this.realPlayerManagerClass.getMethod(
				"setPlaySurface", paramTypes);
		Object[] args = { this.surfaceHolder };
		method.invoke(this.playerManager, args);
	}

	// 当前清晰度
	int queryVideoLevel() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// The SDK's Integer result is unboxed into an int.
		Method method = this.realPlayerManagerClass.getMethod("getVideoLevel");
		return ((Integer) method.invoke(this.playerManager)).intValue();
	}

	// 是否支持对讲
	int queryTalkSupport() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Method method = this.realPlayerManagerClass.getMethod("getSupportTalk");
		return ((Integer) method.invoke(this.playerManager)).intValue();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 127:
			updateProgress(80);
			break;
		case 126:
			updateProgress(60);
			break;
		case 125:
			updateProgress(40);
			break;
		case 100:
			updateProgress(20);
			checkTalkSupport();
			break;
		case 111:
			showDriverDialog(R.string.realplay_password_error_title,
					R.string.realplay_password_error_message3,
					R.string.realplay_password_error_message1);
			break;
		case 112:
			showDriverDialog(R.string.realplay_encrypt_password_error_title,
					R.string.realplay_encrypt_password_error_message, 0);
			break;
		case 107:
		case 108:
		case 109:
		case 110:
		case 115:
		case 113:
		case 114:
		case 124:
			break;
		case 106:
			refreshStatus(msg.arg1);
			break;
		case 103:
			handleErrorCode(msg.arg1);
			break;
		case 102:
			handleFailure(msg);
			break;
		case 105:
			retryPlayback();
			break;
		default:
			// Any other code is shown with msg.what in parentheses, for example 999 as "(999)",
			// and the activity closes.
			toast("监控失败(" + msg.what + ")");
			finish();
		}
		return false;
	}

	/**
	 * Stops the task of the current manager through the helper; the manager reference itself is
	 * kept.
	 */
	void stopRealPlay() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class<?>[] paramTypes = { this.realPlayerManagerClass };
		Method method = this.realPlayerHelperClass.getMethod("stopRealPlayTask",
				paramTypes);
		Object[] args = { this.playerManager };
		method.invoke(this.playerHelper, args);
	}

	@Override
	public void initView() {
		this.surfaceView = (SurfaceView) findViewById(R.id.mediafullsv);
		surfaceView.getHolder().addCallback(this);
		// The holder is taken here for startup; surfaceCreated later replaces it with the holder
		// passed to it.
		surfaceHolder = surfaceView.getHolder();
		finishButton = (ImageView) findViewById(R.id.finsh);
		this.talkButton = (ImageView) findViewById(R.id.duijiang);
		captureButton = (ImageView) findViewById(R.id.jietu);
		recordButton = (ImageView) findViewById(R.id.luxiang);

		finishButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
	}

	/**
	 * The two-argument startRealPlayTask overload starts the task with the device serial only,
	 * with no code.
	 */
	void startRealPlay() throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class<?>[] paramTypes = { this.realPlayerManagerClass, String.class };
		Method method = this.realPlayerHelperClass
				.getMethod("startRealPlayTask", paramTypes);
		Object[] args = { this.playerManager, this.cameraBean.getDeviceSerial() };
		method.invoke(this.playerHelper, args);
	}

	/**
	 * The capture, record and talk buttons only show a short toast; the finish button stops
	 * playback unless state is already 2, then closes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jietu:
			Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.finsh:
			if (this.state != 2)
				stopPlayback();
			finish();
			break;
		case R.id.luxiang:
			Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.duijiang:
			Toast.makeText(getApplicationContext(), "敬请期待", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ys_mediafull);

		// The SDK is set up only when the dex class loader or either YingShiInit field is
		// missing. The check is then repeated below, because any of the three can still be null
		// after these calls.
		if ((Constant.YingShi_dexClassLoader == null) || (YingShiInit.mOblatixAPI == null)
				|| (YingShiInit.YingShi_OblatixAPI == null)) {
			new SmartLoadJar(getApplicationContext()).checkYSjar();
			YingShiInit.init(this);
		}

		if ((Constant.YingShi_dexClassLoader == null) || (YingShiInit.mOblatixAPI == null)
				|| (YingShiInit.YingShi_OblatixAPI == null)) {
			// Shown when the loader or either YingShiInit field is still null after setup; the
			// activity closes without touching the SDK.
			toast("萤石加载失败，请重启应用或清除应用数据");
			finish();
		} else {
			// initPlayer runs last so that the handler exists before onResume first calls
			// startPlayback.
			loadCameraInfo();
			initView();
			initPlayer();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the finish button, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.state != 2)
				stopPlayback();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After stopPlayback the state is 2, so coming back to the activity does not restart
		// playback by itself.
		if ((this.state == 0) || (this.state == 4))
			startPlayback();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A manager that already exists gets the new surface at once, and the holder is stored for
		// later applyCurrentSurface calls.
		if (this.playerManager != null)
			try {
				bindSurface(holder);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		this.surfaceHolder = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the manager from the surface by passing null, then clears the stored holder.
		if (this.playerManager != null)
			try {
				bindSurface(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		this.surfaceHolder = null;
	}


	/**
	 * 亮屏解锁和锁屏广播
	 */
	class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * 用输入的设备验证码重新开始播放
	 */
	static class SmsCodeClickListener implements View.OnClickListener {
		private final YSMediaFullActivity activity;
		private final EditText codeText;

		SmsCodeClickListener(YSMediaFullActivity activity, EditText codeText) {
			this.activity = activity;
			this.codeText = codeText;
		}

		/**
		 * The code is trimmed first. An empty code shows a toast and leaves the dialog open;
		 * otherwise the dialog is dismissed and the task restarts with the code, and any exception
		 * is only logged.
		 */
		@Override
		public void onClick(View v) {
			String code = codeText.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				activity.toast(activity.getString(R.string.no_smscode));
				return;
			}
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			try {
				activity.startPlayTaskWithCode(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
