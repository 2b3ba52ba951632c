/*
 * Shows the details of one app passed in the intent and drives a single action button plus a
 * progress row that mirror that app's download job, while install, start, cancel and
 * installed-list requests go to a bound TV box through the native control point. Download
 * callbacks and background threads never touch views; they post messages to mHandler, which turns
 * job states and percentages into one of the APP_STATE_* screen states. Every job lookup uses the
 * key packageName_versionName_versionCode, so the click handlers find the same job initData found.
 * Listeners are attached in initData, downloadApp and onResume and detached in onPause.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.NewGuideActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.drarito.controller.Controller;
import com.torsazo.itv.application.Launcher;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.torsazo.itv.download.DldmgrUtils;
import com.torsazo.itv.download.DownloadBaseJob;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;
import com.torsazo.itv.download.IDownloadProgressListener;
import com.torsazo.itv.download.IDownloadStateListener;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both download listener interfaces so a job can report its state and percentage
 * straight into this activity.
 */
public class AppDetailActivity extends Activity implements
		IDownloadStateListener<Entity>, IDownloadProgressListener {
	private static final String TAG = "AppDetailActivity";
	/**
	 * Message codes for mHandler: the first two carry raw job data in arg1, while codes 3 to 7
	 * each pick a screen state directly.
	 */
	private static final int DOWNLOAD_STATE_CHANGE = 1;
	private static final int DOWNLOAD_PROGRESS_CHANGE = 2;
	private static final int APP_STATE_IDLE = 3;
	private static final int APP_STATE_INSTALLED = 4;
	private static final int APP_STATE_DOWNLOAD_FAILED = 5;
	private static final int APP_STATE_INSTALL_FAILED = 6;
	private static final int APP_CANCEL_DOWNLOAD_FAILED = 7;
	/**
	 * Request code for the guide screen; onActivityResult checks it to refresh the installed flag.
	 */
	public final static int REQUEST_GUIDER = 3;
	/**
	 * Message code whose Bundle carries the dialog text under "content".
	 */
	public final static int SHOW_DIALOG = 10;

	private LinearLayout img_content;
	private ImageView mBoutiqueAppIcon;
	private TextView mBoutiqueAppName;
	private TextView mBoutiqueAppSize;
	private TextView mBoutiqueAppVercode;
	private TextView mBoutiqueAppDownloadCount;
	private TextView mBoutiqueAppDesc;
	private Dialog mDialog;
	private Dialog mDialog2;
	private RatingBar mBoutiqueAppRatingBar;
	private Button mDownloadButton;
	private ProgressBar mProgressBar;
	private ImageView mCancelImg;
	private TextView mProgressTextView;
	private boolean isFirstInit = false;
	private int typeId = -1;
	private String mAppName;
	private int mAdID = 0;
	private int mAppID = 0;
	private String mDownloadCount;
	private String mAppSize;
	private String mAppDesc;
	private String mAppDownloadUrl;
	/**
	 * Preview image URLs split from mPreviewMapList in initData; initView makes one ImageView per
	 * entry.
	 */
	private ArrayList<String> mAppImageUrl;
	private String mAppIconUrl;
	private String mVersionName;
	private String mAppVersion;
	private String mPackageName;
	private ImageLoaderHelper imageLoaderHelper;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout content_layout;
	@SuppressWarnings("unused")
	private boolean isUpgradable;
	/**
	 * Starts from the intent's app info and later changes through the installed screen state and
	 * getAppsInfo; the download button starts the app when it is true and downloads otherwise.
	 */
	private boolean isInstalled;

	private Button backButton;
	private MyFamilyAppInfo mAppInfo;
	/**
	 * Job for this app, or null when none exists; kept so onResume and onPause can reattach and
	 * detach the listeners.
	 */
	private DownloadBaseJob<Entity> dldJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail);
		// initData dereferences mAppInfo without a null check, so the activity must be started
		// with an "APP_DETAIL" extra.
		mAppInfo = (MyFamilyAppInfo) getIntent().getSerializableExtra(
				"APP_DETAIL");
		imageLoaderHelper = new ImageLoaderHelper();
		mAppImageUrl = new ArrayList<String>();

		content_layout = (RelativeLayout) findViewById(R.id.v2_boutique_app_app_detail_content_layout);
		mBoutiqueAppIcon = (ImageView) findViewById(R.id.boutique_app_icon);
		backButton = (Button) findViewById(R.id.back);
		mBoutiqueAppName = (TextView) findViewById(R.id.boutique_app_name);
		mBoutiqueAppSize = (TextView) findViewById(R.id.boutique_app_size);
		mBoutiqueAppDesc = (TextView) findViewById(R.id.boutique_app_desc);
		mBoutiqueAppVercode = (TextView) findViewById(R.id.boutique_app_vercode_tv);
		mBoutiqueAppDownloadCount = (TextView) findViewById(R.id.boutique_app_detail_download_count_tv);
		mDownloadButton = (Button) findViewById(R.id.boutique_app_detail_download_btn);
		mProgressBar = (ProgressBar) findViewById(R.id.downloading_progressbar);
		mProgressTextView = (TextView) findViewById(R.id.download_progress_text);
		mCancelImg = (ImageView) findViewById(R.id.cancel_image);
		img_content = (LinearLayout) findViewById(R.id.boutique_img_content);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initData must run first because initView only reads the fields and the image list that
		// initData fills.
		initData();
		initView();
	}

	private void initData() {
		mAppImageUrl.clear();
		mAppIconUrl = mAppInfo.mAppIconUrl;
		mAppName = mAppInfo.mAppName;
		mPackageName = mAppInfo.mPackageName;
		mVersionName = mAppInfo.mVersionName;
		mAppDesc = mAppInfo.mAppDesc;
		mAppVersion = mAppInfo.mVersionCode;
		mAppSize = DldmgrUtils.getAppSize(mAppInfo.mAppSize);
		mDownloadCount = mAppInfo.mDownloadCount;
		mAppDownloadUrl = mAppInfo.mDownloadUrl;
		AppLog.debug("AppDetail", "mAppIconUrl:" + mAppIconUrl + "mAppName"
				+ mAppName + "mAppDesc" + mAppDesc + "mAppVersion:"
				+ mAppVersion + "mAppSize:" + mAppSize + "mAppDownloadUrl:"
				+ mAppDownloadUrl + "mAppImageUrl:" + mAppInfo.mPreviewMapList);
		// Each comma-separated piece becomes one preview, so "a.png,b.png" gives two images;
		// String.split drops trailing empty pieces.
		String[] previewMapList = mAppInfo.mPreviewMapList.split(",");
		for (int i = 0; i < previewMapList.length; i++) {
			mAppImageUrl.add(previewMapList[i]);
		}

		isInstalled = mAppInfo.isInstalled;

		// Job key example: package "com.x", version name "1.2", version code "12" gives
		// "com.x_1.2_12".
		dldJob = DownloadManager.getInstance(Launcher.mContext)
				.getDownloadJob(
						mAppInfo.mPackageName + "_" + mAppInfo.mVersionName
								+ "_" + mAppInfo.mVersionCode);
		// With no job the installed flag alone decides the button; the message runs on the main
		// looper after onCreate returns, so the views are set up by then.
		if (dldJob == null) {
			AppLog.debug(TAG, "dldJob == null;" + "isInstalled:"
					+ isInstalled);
			if (isInstalled) {
				AppLog.debug(TAG, "isInstalled");
				mHandler.sendEmptyMessage(APP_STATE_INSTALLED);
			} else {
				mHandler.sendEmptyMessage(APP_STATE_IDLE);
			}
		} else {
			AppLog.debug(TAG, "dldJob != null;");
			// Attaching the listeners and then calling onStateChanged directly replays the job's
			// current state, so a download already in progress shows up at once.
			dldJob.setProgressListener(this);
			dldJob.setStateListener(this);
			onStateChanged(dldJob);
		}

		mDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a usable bound device, the warning dialog offers the guide screen in
				// place of a download.
				if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
					mDialog2 = createWarnigDialog(getString(R.string.bind_warning));
					mDialog2.show();
				} else {
					AppData.needRefresh = true;
					// The job is looked up again because downloadApp or a cancel may have created
					// or deleted one since startup.
					DownloadBaseJob<Entity> dldJob1 = DownloadManager
							.getInstance(Launcher.mContext).getDownloadJob(
									mAppInfo.mPackageName + "_"
											+ mAppInfo.mVersionName + "_"
											+ mAppInfo.mVersionCode);
					AppLog.debug(TAG, "click download dldJob1 == null: "
							+ (dldJob1 == null) + "isInstalled:" + isInstalled);

					// An installed app is always started, even when a job still exists.
					if (isInstalled) {
						startApp();
					} else {
						if (dldJob1 == null) {
							downloadApp();
						} else if (dldJob1.getState() == 5 || dldJob1.getState() == 8) {
							// retry
							dldJob1.onRetry();
						}
					}
				}
			}
		});
		mCancelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DownloadBaseJob<Entity> dldJob2 = DownloadManager
						.getInstance(Launcher.mContext).getDownloadJob(
								mAppInfo.mPackageName + "_"
										+ mAppInfo.mVersionName + "_"
										+ mAppInfo.mVersionCode);
				// With no job the cancel icon does nothing.
				if (dldJob2 != null) {// remove
					// The device call blocks, so it runs on its own thread and reports back only
					// through mHandler.
					Thread myCancelThread = new Thread() {
						@Override
						public void run() {
							JSONObject json = new JSONObject();
							try {
								// Device requests are JSON with a numeric command (9 here, 3 in
								// startApp, 8 in getAppsInfo) plus the app's identity fields.
								json.put("command", 9);
								json.put("appName", mAppName);
								json.put("packageName", mPackageName);
								json.put("versionName", mVersionName);
								json.put("versionCode", mAppVersion);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// The connection status is only logged; the request is sent whatever
							// its value.
							int conn = Ctrlptjni
									.CtrlPointGetDeviceConnectStatus(0);
							AppLog.debug(TAG, "cancelAppDownload status:" + conn);
							String mAppResult = null;
							// Channel name and payload are both encrypted with DESUtils and the
							// reply decrypted; any exception leaves mAppResult null, which counts
							// as a failed cancel below.
							try {
								mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
										DESUtils.encryptDES("MY_FAMILY"),
										DESUtils.encryptDES(json.toString()));
								mAppResult = DESUtils.decryptDES(mAppResult);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							AppLog.info("ControlPoint",
									"cancelAppDownload returns" + mAppResult);
							if (TextUtils.isEmpty(mAppResult)) {
								AppLog.info(TAG, "cancelAppDownload result null!");
								mHandler.sendEmptyMessage(APP_CANCEL_DOWNLOAD_FAILED);

							} else {
								JSONObject jobj;
								try {
									jobj = new JSONObject(mAppResult);
									// Only errorCode 0 counts as success, with a missing errorCode
									// read as -1; the local job is deleted only after the device
									// confirms, then the screen returns to idle.
									if (jobj.optInt("errorCode", -1) == 0) {
										dldJob2.onDelete();
										mHandler.sendEmptyMessage(APP_STATE_IDLE);
									} else {
										mHandler.sendEmptyMessage(APP_CANCEL_DOWNLOAD_FAILED);
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON is only logged; no message is
									// sent, so the screen keeps its current state.
									e.printStackTrace();
								}
							}
						}
					};
					myCancelThread.start();
				}
			}
		});
	}

	private void initView() {
		mBoutiqueAppName.setText(mAppName);
		mBoutiqueAppSize.setText(mAppSize);
		mBoutiqueAppVercode.setText("版本号:" + mVersionName);
		mBoutiqueAppDownloadCount.setText(mDownloadCount);
		mBoutiqueAppDesc.setText(mAppDesc);
		imageLoaderHelper.loadImage(mBoutiqueAppIcon, mAppIconUrl,
				R.drawable.icon);
		String downloadCountString = "下载:" + mDownloadCount;
		// Index 3 is the length of the "下载:" prefix, so only the count is red: for "下载:120"
		// characters 3 to 5 are coloured.
		SpannableStringBuilder spanText = getSpannableString(
				downloadCountString, "#e62020", 3, downloadCountString.length());
		mBoutiqueAppDownloadCount.setText(spanText);
		// Clearing first keeps a rebuild from adding the previews twice.
		img_content.removeAllViews();
		for (int i = 0; i < mAppImageUrl.size(); i++) {
			String picPath = mAppImageUrl.get(i);
			ImageView iv = new ImageView(this);
			// Each preview is four fifths of the screen width, with integer division first: 1080
			// px gives 1080 / 5 * 4 = 864.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWindow()
					.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.rightMargin = 8;
			params.leftMargin = 8;
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoaderHelper.loadImage(iv, picPath,
					R.drawable.app_detail_loading);
			img_content.addView(iv);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches the listeners that onPause cleared.
		if (dldJob != null) {
			dldJob.setProgressListener(this);
			dldJob.setStateListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The job keeps running while paused; only its callbacks to this screen stop.
		if (dldJob != null) {
			dldJob.setProgressListener(null);
			dldJob.setStateListener(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a blank item, while onMenuOpened returning false keeps the menu from ever opening.
		menu.add("");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	/**
	 * Shows the count in units of ten thousand, rounded up by adding one: 25000 gives 2 + 1 =
	 * "3万+", and 0 gives "1万+".
	 */
	private String formateDownloadCount(long download_count) {
		StringBuilder sb = new StringBuilder();
		sb.append(download_count / 10000L + 1L).append("万+");
		return sb.toString();
	}

	/**
	 * The span covers start inclusive to end exclusive; SPAN_EXCLUSIVE_INCLUSIVE makes text later
	 * appended at the end take the colour too. Color.parseColor throws IllegalArgumentException
	 * for an unparseable colour string.
	 */
	private SpannableStringBuilder getSpannableString(String sourceStr,
			String selectedColor, int highLightStartIndex,
			int highLightEndIndex) {
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
				sourceStr);
		mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color
				.parseColor(selectedColor)), highLightStartIndex,
				highLightEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return mSpannableStringBuilder;
	}

	private void downloadApp() {
		// The job is registered first and then fetched with the same key; if the lookup returns
		// null, no listeners are attached and the button text stays unchanged.
		DldmgrUtils.addAppDownloadJob(this, mAppInfo, false);
		dldJob = DownloadManager.getInstance(Launcher.mContext).getDownloadJob(
				mAppInfo.mPackageName + "_" + mAppInfo.mVersionName + "_"
						+ mAppInfo.mVersionCode);
		if (dldJob != null) {
			dldJob.setStateListener(this);
			dldJob.setProgressListener(this);
			// "等待中" stays until the first progress callback hides the button.
			mDownloadButton.setText("等待中");
		}
	}

	private void startApp() {
		// Sends command 3 to the device; on errorCode 0 it opens the Controller screen, and on any
		// other reply or an empty one it asks mHandler for a failure dialog.
		Thread myStartThread = new Thread() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("command", 3);
					json.put("appName", mAppName);
					json.put("packageName", mPackageName);
					json.put("versionName", mVersionName);
					json.put("versionCode", mAppVersion);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				int conn = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
				AppLog.debug(TAG, "Ctrlptjni status:" + conn);
				String mAppResult = null;
				try {
					mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
							DESUtils.encryptDES("MY_FAMILY"),
							DESUtils.encryptDES(json.toString()));
					mAppResult = DESUtils.decryptDES(mAppResult);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				AppLog.info("ControlPoint", "CtrlPointGeneralCtrl returns"
						+ mAppResult);
				if (TextUtils.isEmpty(mAppResult)) {
					AppLog.info(TAG, "app start result null!");
					// The failure text is built here but the dialog must be created on the main
					// thread, so the text travels in the message Bundle.
					String content = "电视机上 " + mAppName + " 启动失败!";
					Message msg = new Message();
					msg.what = SHOW_DIALOG;
					Bundle bundle = new Bundle();
					bundle.putString("content", content);
					msg.setData(bundle);
					mHandler.sendMessage(msg);

				} else {
					JSONObject jobj;
					try {
						jobj = new JSONObject(mAppResult);
						if (jobj.optInt("errorCode", -1) == 0) {
							Intent tent = new Intent(AppDetailActivity.this,
									Controller.class);
							// The IP comes from the device entry URL stored in SharedPreferManager
							// and is passed to Controller with mode 0.
							String ip = DldmgrUtils
									.getBindIP(SharedPreferManager
											.getAppDataInfo(C.str.DEVICEENTRYURL_KEY));
							AppLog.info(TAG, "appData ip:" + ip);
							tent.putExtra("ip", ip);
							tent.putExtra("mode", 0);
							startActivity(tent);
						} else {
							String content = "电视机上 " + mAppName + " 启动失败!";
							Message msg = new Message();
							msg.what = SHOW_DIALOG;
							Bundle bundle = new Bundle();
							bundle.putString("content", content);
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		myStartThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Job state mapping: 5 download failed, 1 idle, 4 installed, 8 install failed; any
			// other state leaves the screen unchanged. Re-posting a screen-state message keeps
			// each screen layout in one case.
			case DOWNLOAD_STATE_CHANGE:
				// arg1 carries the download job state
				if (msg.arg1 == 5) {
					mHandler.sendEmptyMessage(APP_STATE_DOWNLOAD_FAILED);
				} else if (msg.arg1 == 1) {
					mHandler.sendEmptyMessage(APP_STATE_IDLE);
				} else if (msg.arg1 == 4) {
					mHandler.sendEmptyMessage(APP_STATE_INSTALLED);
				} else if (msg.arg1 == 8) {
					mHandler.sendEmptyMessage(APP_STATE_INSTALL_FAILED);
				}
				break;
			case DOWNLOAD_PROGRESS_CHANGE:
				// Progress mapping: a value below 90 shows that percentage (45 gives bar 45 and
				// "45%"); exactly 90 fills the bar and shows the installing text; 100 means
				// installed; 998 means install failed; any other value, such as 95, shows download
				// failed.
				if (msg.arg1 < 90) {
					// loading
					mDownloadButton.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressTextView.setVisibility(View.VISIBLE);
					mCancelImg.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(msg.arg1);
					mProgressTextView.setText(msg.arg1 + "%");
				} else if (msg.arg1 == 90) {
					mDownloadButton.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressTextView.setVisibility(View.VISIBLE);
					mCancelImg.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(100);
					mProgressTextView.setText("正在安装...");
				} else if (msg.arg1 == 100) {// installed
					mHandler.sendEmptyMessage(APP_STATE_INSTALLED);
				} else if (msg.arg1==998) {
					mHandler.sendEmptyMessage(APP_STATE_INSTALL_FAILED);
				} else {
					mHandler.sendEmptyMessage(APP_STATE_DOWNLOAD_FAILED);
				}
				break;
			// Idle offers a fresh install from the TV box.
			case APP_STATE_IDLE:
				mProgressBar.setVisibility(View.GONE);
				mProgressTextView.setVisibility(View.GONE);
				mCancelImg.setVisibility(View.GONE);
				if (mDownloadButton != null) {// 可以下载
					mDownloadButton.setVisibility(View.VISIBLE);
					mDownloadButton.setText("跨屏安装");
					mDownloadButton
							.setBackgroundResource(R.drawable.v2_boutique_app_detail_greenbtn_bg);
					mDownloadButton.setTextColor(Color.WHITE);
				}
				break;
			case APP_STATE_INSTALLED:// installed
				mProgressBar.setVisibility(View.GONE);
				mProgressTextView.setVisibility(View.GONE);
				mCancelImg.setVisibility(View.GONE);
				if (mDownloadButton != null) {// 可以启动
					// Setting the flag here makes the next button click start the app, not
					// download it.
					isInstalled = true;
					mDownloadButton.setVisibility(View.VISIBLE);
					mDownloadButton.setText("在电视上启动");
					mDownloadButton
							.setBackgroundResource(R.drawable.mf_app_detail_bluebtn_bg);
					mDownloadButton.setTextColor(Color.WHITE);
				}
				break;
			// The button stays clickable so the click handler can retry the failed job.
			case APP_STATE_DOWNLOAD_FAILED:
				mProgressBar.setVisibility(View.GONE);
				mProgressTextView.setVisibility(View.GONE);
				mCancelImg.setVisibility(View.GONE);
				if (mDownloadButton != null) {// 可以重试
					mDownloadButton.setVisibility(View.VISIBLE);
					mDownloadButton.setText("下载失败,点击重试");
					mDownloadButton
							.setBackgroundResource(R.drawable.mf_app_detail_graybtn_bg);
					mDownloadButton.setTextColor(Color.RED);
				}
				break;
			case APP_STATE_INSTALL_FAILED:
				mProgressBar.setVisibility(View.GONE);
				mProgressTextView.setVisibility(View.GONE);
				mCancelImg.setVisibility(View.GONE);
				if (mDownloadButton != null) {// 可以重试
					mDownloadButton.setVisibility(View.VISIBLE);
					mDownloadButton.setText("安装失败,点击重试");
					mDownloadButton
							.setBackgroundResource(R.drawable.mf_app_detail_graybtn_bg);
					mDownloadButton.setTextColor(Color.RED);
				}
				break;
			
			// Shows only a toast; the progress row stays visible.
			case APP_CANCEL_DOWNLOAD_FAILED:
				Toast.makeText(AppDetailActivity.this, "取消安装失败,请重试!", Toast.LENGTH_SHORT).show();
				break;
			case SHOW_DIALOG:
				// Skips the dialog while the activity is finishing, since showing a dialog on a
				// closing window can fail.
				if (isFinishing()) {
					break;
				}
				String content = msg.getData().getString("content");
				mDialog = createConfirmDialog(content);
				mDialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onStateChanged(DownloadBaseJob<Entity> job) {
		Message msg = new Message();
		msg.what = DOWNLOAD_STATE_CHANGE;
		msg.arg1 = job.job_state;
		mHandler.sendMessage(msg);
		AppLog.debug(TAG, "state change, current state: " + job.job_state);
	}

	@Override
	public void onDownloadProgressChanged(int progress) {
		Message msg = new Message();
		msg.what = DOWNLOAD_PROGRESS_CHANGE;
		msg.arg1 = progress;
		mHandler.sendMessage(msg);
		AppLog.debug(TAG, "progress change, current progress: " + progress);
	}

	/**
	 * Builds the message dialog shown by SHOW_DIALOG; its OK button dismisses mDialog, the field
	 * SHOW_DIALOG stores this dialog in.
	 */
	private Dialog createConfirmDialog(String content) {
		// view
		View view = ((LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alert_dialog_confirm, null);
		// dialog
		final Dialog dialog = new Dialog(this, R.style.MyDialog2);
		dialog.setContentView(view);
		// content
		TextView contentView = (TextView) dialog
				.findViewById(R.id.dialog_content);
		contentView.setText(content);
		// confirm
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
			}
		});
		return dialog;
	}

	/**
	 * Builds the no-device dialog: OK closes it and opens the guide screen for a result, while
	 * cancel only closes it.
	 */
	private Dialog createWarnigDialog(String content) {
		// view
		View view = ((LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alert_dialog_warning, null);
		// dialog
		final Dialog dialog = new Dialog(this, R.style.MyDialog2);
		dialog.setContentView(view);
		// content
		TextView contentView = (TextView) dialog
				.findViewById(R.id.dialog_content);
		contentView.setText(content);
		// ok
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog2 != null && mDialog2.isShowing()) {
					mDialog2.dismiss();
				}
				mDialog2 = null;
				openActivity(NewGuideActivity.class, null, REQUEST_GUIDER);
			}
		});
		// cancel
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog2 != null && mDialog2.isShowing()) {
					mDialog2.dismiss();
				}
				mDialog2 = null;
			}
		});
		return dialog;
	}

	private void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		// A positive request code routes the result to onActivityResult; REQUEST_GUIDER is 3, so
		// the guide screen always reports back.
		if (requestCode > 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the guide screen returns, the installed state is refreshed only if a box id is now
		// set, whatever the result code.
		if (REQUEST_GUIDER == requestCode) {
			if (StringUtils.isNotEmpty(AppData.stbId)) {
				getAppsInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends command 8 and reads the reply's "result" array, setting isInstalled when any entry's
	 * packageName equals this app's, then posts the matching screen state.
	 */
	private void getAppsInfo() {
		Thread myThread = new Thread() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("command", 8);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				int conn = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
				AppLog.debug(TAG, "Ctrlptjni status:" + conn);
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
				// Resetting first means an empty reply, a non-zero errorCode or bad JSON all end
				// in the idle state.
				isInstalled = false;
				if (!TextUtils.isEmpty(mAppResult)) {
					JSONObject jobj;
					try {
						jobj = new JSONObject(mAppResult);
						if (jobj.optInt("errorCode", -1) == 0) {
							JSONArray jay = jobj.getJSONArray("result");
							AppLog.info(TAG, "CtrlPointGeneralCtrl returns length:"
									+ jay.length());
							for (int i = 0; i < jay.length(); i++) {
								JSONObject objOne = jay.getJSONObject(i);
								// Matching uses the package name only, so any installed version
								// counts as installed.
								if (TextUtils.equals(mPackageName,
										objOne.getString("packageName"))) {
									isInstalled = true;
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (isInstalled) {
					mHandler.sendEmptyMessage(APP_STATE_INSTALLED);
				} else {
					mHandler.sendEmptyMessage(APP_STATE_IDLE);
				}
			}
		};
		myThread.start();
	}
}
