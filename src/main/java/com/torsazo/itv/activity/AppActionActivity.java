/*
 * A detail screen that lets the user start, quit or uninstall one app on a connected TV, using an
 * app description passed in the launching intent. Each action button builds a JSON request on a
 * background thread and sends it through the Ctrlptjni control point, with the channel name and
 * payload DES-encrypted. The reply is decrypted and its errorCode is read. The outcome is posted
 * to myHandler, which shows a confirm dialog on the main thread. Dismissing that dialog may also
 * close the screen.
 */
package com.torsazo.itv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.application.Launcher;
import com.ctc.melvetra.itv.data.AppData;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.torsazo.itv.download.DownloadBaseJob;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActionActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "AppActionActivity";

	/**
	 * Read from the "APP_DETAIL" intent extra in onCreate; its four fields are copied into the
	 * members below, which the worker threads read when building requests.
	 */
	private MyFamilyAppInfo mAppInfo;

	private String mAppName;
	private String mPackageName;
	private String mVersionCode;
	private String mVersionName;

	private LinearLayout mStart;
	private LinearLayout mQuit;
	private LinearLayout mUninstall;
	private LinearLayout mCancel;

	/**
	 * Holds the most recently shown result dialog; myHandler sets it and the OK button clears it.
	 */
	private Dialog mDialog;

	/**
	 * Message codes understood by myHandler; SHOW_DIALOG expects a Bundle with "content" and an
	 * optional "finish" flag, which defaults to false.
	 */
	public static final int SHOW_DIALOG = 1;
	public static final int FINISH_ACTIVITY = 2;
	/**
	 * Created while the activity is constructed, so it is bound to the main looper; the worker
	 * threads post here because dialogs and finish() must run on the UI thread.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_DIALOG:
					String content = msg.getData().getString("content");
					boolean needFinish = msg.getData().getBoolean("finish",false);
					mDialog = createConfirmDialog(content, needFinish);
					mDialog.show();
					break;
				case FINISH_ACTIVITY:
					finish();
					break;
				}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_app_action);
		// The extra must be a MyFamilyAppInfo; if it is absent, the field reads below throw a
		// NullPointerException and the screen fails to open.
		mAppInfo = (MyFamilyAppInfo) getIntent().getSerializableExtra(
				"APP_DETAIL");
		mAppName = mAppInfo.mAppName;
		mPackageName = mAppInfo.mPackageName;
		mVersionCode = mAppInfo.mVersionCode;
		mVersionName = mAppInfo.mVersionName;

		mStart = (LinearLayout) findViewById(R.id.action_start);
		mQuit = (LinearLayout) findViewById(R.id.action_quit);
		mUninstall = (LinearLayout) findViewById(R.id.action_uninstall);
		mCancel = (LinearLayout) findViewById(R.id.action_cancel);
		// All four rows share this activity as listener and are told apart by view id in onClick.
		mStart.setOnClickListener(this);
		mQuit.setOnClickListener(this);
		mUninstall.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_start: {
			// The JNI control call blocks, so it runs off the UI thread and reports back only
			// through myHandler.
			Thread myStartThread = new Thread() {	
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					// 填充报文
					try {
						json.put("command", 3);
						json.put("appName", mAppName);
						json.put("packageName", mPackageName);
						json.put("versionName", mVersionName);
						json.put("versionCode", mVersionCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					// The connect status is only logged; the request below is sent whatever value
					// comes back.
					int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
					AppLog.debug(TAG, "Ctrlptjni status:" + status);
					
					String mAppResult =null;
					// Any exception is swallowed. If encryption or the call fails, mAppResult
					// stays null. If only decryptDES throws, mAppResult keeps the undecrypted
					// reply, which then fails JSON parsing.
					try {
						mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
									DESUtils.encryptDES("MY_FAMILY"),
									DESUtils.encryptDES(json.toString()));
						mAppResult = DESUtils.decryptDES(mAppResult);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
						
					AppLog.info(TAG, "CtrlPointGeneralCtrl returns" + mAppResult);

					// For start, a missing reply still closes the screen after OK ("finish" true),
					// unlike quit and uninstall, which keep it open.
					if (TextUtils.isEmpty(mAppResult)) {
						AppLog.info(TAG, "app start result null!");
						String content = "电视机上 " + mAppName + " 启动失败!";
						Message msg = Message.obtain();
						msg.what = SHOW_DIALOG;
						Bundle b = new Bundle();
						b.putString("content", content);
						b.putBoolean("finish", true);
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else {
						try {
							JSONObject obj = new JSONObject(mAppResult);
							// A reply without errorCode defaults to -1 and counts as failure; for
							// example, {"errorCode":0} shows the success text, while
							// {"errorCode":5} shows the failure text and keeps the screen open.
							int errorCode = obj.optInt("errorCode", -1);
							if (errorCode == 0) {
								String content = "电视机上 " + mAppName + " 已成功启动!";
								Message msg = new Message();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", true);
								msg.setData(b);
								myHandler.sendMessage(msg);
							} else {
								String content = "电视机上 " + mAppName + " 启动失败!";
								Message msg = Message.obtain();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", false);
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			myStartThread.start();
			break;
		}
		case R.id.action_quit: {
			Thread myQuitThread = new Thread() {	
				@Override
				public void run() {
					// 填充报文
					JSONObject json = new JSONObject();
					try {
						// Same request layout as start, but with command 4 sent from the quit row.
						json.put("command", 4);
						json.put("appName", mAppName);
						json.put("packageName", mPackageName);
						json.put("versionName", mVersionName);
						json.put("versionCode", mVersionCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
					AppLog.debug(TAG, "Ctrlptjni status:" + status);
					
					String mAppResult = null;
					try {
						mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
								DESUtils.encryptDES("MY_FAMILY"),
								DESUtils.encryptDES(json.toString()));
						mAppResult = DESUtils.decryptDES(mAppResult);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					AppLog.info(TAG, "CtrlPointGeneralCtrl returns" + mAppResult);
					// Here a missing reply is a failure that leaves the screen open, so the user
					// can retry.
					if (!TextUtils.isEmpty(mAppResult)) {
						try {
							JSONObject obj = new JSONObject(mAppResult);
							int errorCode = obj.optInt("errorCode", -1);
							if (errorCode == 0) {
								String content = "电视机上 " + mAppName + " 已成功退出!";
								Message msg = Message.obtain();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", true);
								msg.setData(b);
								myHandler.sendMessage(msg);
							} else {
								String content = "电视机上 " + mAppName + " 退出失败!";
								Message msg = Message.obtain();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", false);
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						AppLog.info(TAG, "app quit result null!");
						String content = "电视机上 " + mAppName + " 退出失败!";
						Message msg = Message.obtain();
						msg.what = SHOW_DIALOG;
						Bundle b = new Bundle();
						b.putString("content", content);
						b.putBoolean("finish", false);
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
				}
			};
			myQuitThread.start();
			break;
		}
		case R.id.action_uninstall: {
			//为了刷新
			AppData.needRefresh = true;
			Thread myUninstallThread = new Thread() {	
				@Override
				public void run() {
					// 填充报文
					JSONObject json = new JSONObject();
					try {
						// Command 2 is sent from the uninstall row; the rest of the request
						// matches start and quit.
						json.put("command", 2);
						json.put("appName", mAppName);
						json.put("packageName", mPackageName);
						json.put("versionName", mVersionName);
						json.put("versionCode", mVersionCode);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					int status = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
					AppLog.debug(TAG, "Ctrlptjni status:" + status);
					
					String mAppResult =null;
					try {
						mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
								DESUtils.encryptDES("MY_FAMILY"),
								DESUtils.encryptDES(json.toString()));
						mAppResult = DESUtils.decryptDES(mAppResult);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					AppLog.info(TAG, "CtrlPointGeneralCtrl returns" + mAppResult);
					
					if (TextUtils.isEmpty(mAppResult)) {
						AppLog.info(TAG, "app uninstall result null!");
						String content = "电视机上 " + mAppName + " 卸载失败!";
						Message msg = new Message();
						msg.what = SHOW_DIALOG;
						Bundle b = new Bundle();
						b.putString("content", content);
						b.putBoolean("finish", false);
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else {
						try {
							JSONObject obj = new JSONObject(mAppResult);
							int errorCode = obj.optInt("errorCode", -1);
							if (errorCode == 0) {
								String content = "电视机上 " + mAppName + " 已成功卸载!";
								Message msg = new Message();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", true);
								msg.setData(b);
								myHandler.sendMessage(msg);
								//如果卸载之前，这个应用还在下载，需要删除这个Job
								final DownloadBaseJob<Entity> dldJob = DownloadManager
										.getInstance2(Launcher.mContext)
										.getDownloadJob(
												mPackageName + "_" + mVersionName + "_"
														+ mVersionCode);
								// Runs on the worker thread after the success dialog has been
								// posted, so the dialog may already be visible while the job is
								// deleted.
								if (dldJob != null) {
									dldJob.onDeleteForUninstall();
									AppLog.info(TAG,"after install, delete the job and in the download list!");
								}
							} else {
								String content = "电视机上 " + mAppName + " 卸载失败!";
								Message msg = new Message();
								msg.what = SHOW_DIALOG;
								Bundle b = new Bundle();
								b.putString("content", content);
								b.putBoolean("finish", false);
								msg.setData(b);
								myHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			myUninstallThread.start();
			break;
		}
		// Closes at once without sending any request to the TV.
		case R.id.action_cancel: {
			finish();
			break;
		}
		}
	}

	/**
	 * Inflates the custom confirm layout into a MyDialog2-styled dialog and returns it unshown;
	 * the caller stores it in mDialog before calling show(). Its OK button dismisses through
	 * mDialog, not through this local dialog, so the two must refer to the same object.
	 */
	private Dialog createConfirmDialog(String content,final boolean needFinish) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获得自定义的弹出框的layout视图
		View view = inflater.inflate(R.layout.alert_dialog_confirm, null);

		// 创建dialog
		Dialog dialog = new Dialog(AppActionActivity.this, R.style.MyDialog2);
		// 设置自定义的布局
		dialog.setContentView(view);

		TextView contentView = (TextView) dialog
				.findViewById(R.id.dialog_content);
		contentView.setText(content);

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// The OK label is set here in code, overriding any text in the layout.
		ok.setText("确定");

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null and isShowing checks let a second tap, or a tap after mDialog was
				// replaced, pass without error.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Cleared even if nothing was dismissed, so no later click acts on an old dialog.
				mDialog = null;

				// needFinish comes from the Bundle's "finish" flag: true after most successes and
				// after a missing start reply, false after other failures.
				if (needFinish) {
					finish();
				}

			}
		});

		return dialog;
	}

}
