/*
 * Shows the "my family" screen: a bind prompt, shortcuts to cloud and local media, and a grid of
 * apps reported by the bound set-top box. getMyFamilyApps checks the stored box id. Without an
 * available device it shows the bind view and empties the grid. Otherwise a worker thread sends a
 * DES-encrypted request through Ctrlptjni and parses the decrypted JSON reply into a new list. It
 * posts a status message and then the list to myHandler, which copies the list into appDates and
 * refreshes the adapter on the main thread. resumeHandler uses the network state and the shared
 * AppData flags (updateRadio, needRefresh, stbId) to decide whether to fetch again.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.LocalMediaActivity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.torsazo.itv.adapter.MyFamilyAppsAdapter;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.torsazo.itv.download.DldmgrUtils;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.zalvafen.mihuatv.Ctrlptjni;
import com.zalvafen.smart.activitys.TianyiCloudActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelvetraFamilyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private LinearLayout mAppsLayout;
	private ImageView mAppsDevider;
	private TextView mAppsDes;
	private GridView mGvAppinfo;
	/**
	 * The adapter is built on this same list object, so it is refilled in place and never
	 * reassigned; only main-thread code changes it.
	 */
	private ArrayList<MyFamilyAppInfo> appDates = new ArrayList<MyFamilyAppInfo>();
	private MyFamilyAppInfo mAppInfoONE;
	private MyFamilyAppsAdapter mMyFamilyAppsAdapter;
	private View mBindView;
	private Button mBindButton;
	private RelativeLayout layoutFamily;
	private LinearLayout family_local_layout;
	/**
	 * Holds the AppData.stbId reference seen at the last fetch, so resumeHandler can tell whether
	 * the box has been switched.
	 */
	private String oldStbID = "";
	/**
	 * Static, so the value outlives this instance; it becomes true only after a reply whose
	 * errorCode is 0.
	 */
	private static boolean mEnableApps = false;
	/**
	 * Message codes for myHandler; the worker thread sends one of the last three before
	 * SET_APPS_VIEW.
	 */
	public static final int SET_APPS_VIEW = 20;
	public static final int INIT_NOT_DONE = 21;
	public static final int RESULT_ERROR = 22;
	public static final int RESULT_SUC = 23;
	private LinearLayout ll_nonetwork_familylayout;
	
	/**
	 * Created on the main thread with the no-argument constructor, so messages from the worker
	 * thread are handled on the main looper where views may be touched.
	 */
	public android.os.Handler myHandler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_APPS_VIEW:
				// Clears and refills appDates instead of replacing it, so the adapter's reference
				// stays valid.
				appDates.clear();
				appDates.addAll((ArrayList<MyFamilyAppInfo>) msg.obj);
				setAppsView();
				break;
			case INIT_NOT_DONE:
				mEnableApps = false;
				break;
			case RESULT_ERROR:
				mEnableApps = false;
				Toast.makeText(MelvetraFamilyActivity.this, "返回结果错误!", Toast.LENGTH_SHORT).show();
				break;
			case RESULT_SUC:
				mEnableApps = true;
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	public void doInitFindView() {
		mAppsDevider = (ImageView) findViewById(R.id.devide);
		mAppsDes = (TextView) findViewById(R.id.tip);
		mAppsLayout = (LinearLayout) findViewById(R.id.apps_layout);
		mGvAppinfo = (GridView) findViewById(R.id.app_info_gridview);
		mBindView = findViewById(R.id.bind_layout);
		mBindButton = (Button) findViewById(R.id.bind_button);
		mBindButton.setOnClickListener(this);
		layoutFamily = (RelativeLayout) findViewById(R.id.family_layout);
		
		findViewById(R.id.tianyiCloud_image).setOnClickListener(this);
		findViewById(R.id.media_image).setOnClickListener(this);
		family_local_layout = (LinearLayout) findViewById(R.id.family_local_layout);
		ll_nonetwork_familylayout = (LinearLayout) findViewById(R.id.ll_nonetwork_familylayout);
		// Whether the app section appears at all depends only on the stored
		// MYFAMILY_ENABLE_APPS_KEY preference.
		if(SharedPreferManager.getAppDataStatusInfo(C.str.MYFAMILY_ENABLE_APPS_KEY)){
			mAppsDevider.setVisibility(View.VISIBLE);
			mAppsDes.setVisibility(View.VISIBLE);
			mAppsLayout.setVisibility(View.VISIBLE);
			mGvAppinfo.setVisibility(View.VISIBLE);
		}else{
			mAppsDevider.setVisibility(View.GONE);
			mAppsDes.setVisibility(View.GONE);
			mAppsLayout.setVisibility(View.GONE);
			mGvAppinfo.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (true is returned) and only opens the exit confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键（点击Android手机返回按钮时）
			this.showCustomDialog(ViewIds.tv_dialog_warning_exit,
					getString(R.string.exit_warning), R.string.ok);
		} else {// 其它按键交给父类处理
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_melvetra_family;
	}

	@Override
	protected void resumeHandler() {
		int type = NetWorkUtil.getNetworkType(this);
		// A network type of 0 is treated as offline; views are swapped only while the family
		// layout is visible.
		if (type == 0) {
			if (layoutFamily.getVisibility() == View.VISIBLE) {
				family_local_layout.setVisibility(View.GONE);
				mBindView.setVisibility(View.GONE);
			
				if (mGvAppinfo != null)
					mGvAppinfo.setVisibility(View.GONE);

				if (ll_nonetwork_familylayout != null) {
					ll_nonetwork_familylayout.setVisibility(View.VISIBLE);
					// The offline placeholder becomes clickable so the user can retry; the online
					// branch removes that listener again.
					ll_nonetwork_familylayout.setOnClickListener(this);
				}
			}
		} else {
			if(mGvAppinfo != null)
				mGvAppinfo.setVisibility(View.VISIBLE);
			if(ll_nonetwork_familylayout != null){
				ll_nonetwork_familylayout.setVisibility(View.GONE);
				ll_nonetwork_familylayout.setOnClickListener(null);
				
			}
			// updateRadio asks for one refetch; it is cleared afterwards so later resumes do not
			// repeat it.
			if(AppData.updateRadio){ 
				requestData();
				AppData.updateRadio = false;
			}
			// Compares references, not contents. After requestData above, getMyFamilyApps has
			// already stored the current id and cleared needRefresh, so this check stays false and
			// no second fetch follows.
			boolean stbChanged = oldStbID != AppData.stbId;
			oldStbID = AppData.stbId;
			if(AppData.needRefresh || stbChanged){
				try {
					
					if(SharedPreferManager.getAppDataStatusInfo(C.str.MYFAMILY_ENABLE_APPS_KEY) ){
						mAppsDevider.setVisibility(View.VISIBLE);
						mAppsDes.setVisibility(View.VISIBLE);
						mAppsLayout.setVisibility(View.VISIBLE);
						mGvAppinfo.setVisibility(View.VISIBLE);
						
					}else{
						mAppsDevider.setVisibility(View.GONE);
						mAppsDes.setVisibility(View.GONE);
						mAppsLayout.setVisibility(View.GONE);
						mGvAppinfo.setVisibility(View.GONE);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Guards against a resume before doInit has created the adapter, which
				// getMyFamilyApps dereferences in its no-device branch.
				if(mMyFamilyAppsAdapter != null)
					getMyFamilyApps();
			}
			
			// The guide dialog appears once, on first launch when recommendId is "01".
			if(AppData.isFirstLaunch && !hasShowGuide && AppData.recommendId.equals("01")){
				hasShowGuide = true;
				showCustomDialog(ViewIds.tv_dialog_today_point_guider, "", 0);
			}
		}
		super.resumeHandler();
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
		TextView title  = (TextView) findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText("我的家庭");
		findViewById(R.id.iv_melvetra_mytvlogo).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
		ImageView iv_melvetra_stantard_search = (ImageView) findViewById(R.id.iv_melvetra_stantard_search);
		iv_melvetra_stantard_search.setVisibility(View.VISIBLE);
		iv_melvetra_stantard_search.setOnClickListener(this);
		mMyFamilyAppsAdapter = new MyFamilyAppsAdapter(MelvetraFamilyActivity.this,appDates);
		mGvAppinfo.setAdapter(mMyFamilyAppsAdapter);
		mGvAppinfo.setOnItemClickListener(this);
		// The fetch happens right below, so a pending updateRadio request is dropped to avoid a
		// duplicate on the first resume.
		AppData.updateRadio = false;
		getMyFamilyApps();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past appDates.size() take the second branch; with three apps, position 3
		// leads there.
		if (position < appDates.size()) {
			AppLog.info("ControlPoint","click position:" + position);
			MyFamilyAppInfo appInfo = mMyFamilyAppsAdapter.getItem(position);
			Intent appActionIntent = new Intent(MelvetraFamilyActivity.this,
					AppActionActivity.class);
			appActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appActionIntent.putExtra("APP_DETAIL", appInfo);
			startActivity(appActionIntent);
		} else {
			// Without a successful reply the toast depends on the preference: apps enabled but
			// unavailable, or apps disabled.
			if (mEnableApps) {
				Intent appListIntent = new Intent(MelvetraFamilyActivity.this,
						AppListActivity.class);
				appListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(appListIntent);
			} else {
				if(SharedPreferManager.getAppDataStatusInfo(C.str.MYFAMILY_ENABLE_APPS_KEY)){
					makeToast(getString(R.string.family_apps_unavailable));
				}else{
					makeToast(getString(R.string.family_apps_disable));
				}
			}
		}
	}
	
	public void setAppsView() {

		DldmgrUtils.setInstalledAppData(appDates);
		AppLog.info("ControlPoint","appDates size:" + appDates.size());
		
		if(mMyFamilyAppsAdapter!=null){
			mMyFamilyAppsAdapter.setData(appDates);
			// Setting the adapter again makes the grid rebuild its cells from the refreshed data.
			mGvAppinfo.setAdapter(mMyFamilyAppsAdapter);
		}
	}
	
	@Override
	public void requestData() {
		getMyFamilyApps();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tianyiCloud_image:
			Toast.makeText(getApplicationContext(), "天翼云", Toast.LENGTH_SHORT).show();
			openActivity(TianyiCloudActivity.class, null, 0);
			break;
		case R.id.media_image:
			openActivity(LocalMediaActivity.class, null, 0);
			break;
		case R.id.bind_button:
			showCustomDialog(ViewIds.tv_dialog_warning_tobind,
					getString(R.string.bind_warning), R.string.ok);
			break;
		// Retry from the offline placeholder: the network is checked again, and a fetch starts
		// only when it is back.
		case R.id.ll_nonetwork_familylayout:
			int type = NetWorkUtil.getNetworkType(this);
			if(type == 0){
				family_local_layout.setVisibility(View.GONE);
				mBindView.setVisibility(View.GONE);
				
				
				if(mGvAppinfo != null)
					mGvAppinfo.setVisibility(View.GONE);
				 
				makeToast("网络不给力");
			}else{
				family_local_layout.setVisibility(View.VISIBLE);
				ll_nonetwork_familylayout.setVisibility(View.GONE);
				ll_nonetwork_familylayout.setOnClickListener(null);
				
				if(mGvAppinfo != null)
					mGvAppinfo.setVisibility(View.VISIBLE);
				getMyFamilyApps();
			}
			break;

		default:
			break;
		}
	
		// Every click is still passed to the base class, including the ones handled above.
		super.onClick(v);
	}

	private void getMyFamilyApps() {
		AppLog.info("RadioActivity","getMyFamilyApps start!");
		// Clearing needRefresh and recording the id first keeps resumeHandler from starting the
		// same fetch again.
		AppData.needRefresh = false;
		oldStbID = AppData.stbId;
		
		// No usable device for the stored id: the bind prompt shows and the grid is emptied on the
		// spot, with no network request.
		if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
			AppLog.info("RadioActivity","AppData.stbId is empty!");
			mBindView.setVisibility(View.VISIBLE);
			appDates.clear();
			mMyFamilyAppsAdapter.setData(appDates);
			mGvAppinfo.setAdapter(mMyFamilyAppsAdapter);
		} else {

			mBindView.setVisibility(View.GONE);
		
			// The native control-point calls block, so they run off the main thread; results reach
			// the UI only through myHandler.
			Thread myThread = new Thread() {
				@Override
				public void run() {
					JSONObject json = new JSONObject();
					String mAppResult = null;
					try {
						// Command 8 is the request body; both it and the "MY_FAMILY" key are
						// DES-encrypted before sending.
						json.put("command", 8);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// The connection status is only logged; the request is sent whatever it
					// returns.
					int status = Ctrlptjni
							.CtrlPointGetDeviceConnectStatus(0);
					AppLog.debug("RadioActivity","Ctrlptjni status:" + status);
					try {
						mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(
								DESUtils.encryptDES("MY_FAMILY"),
								DESUtils.encryptDES(json.toString()));
						mAppResult = DESUtils.decryptDES(mAppResult);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					AppLog.info("RadioActivity","CtrlPointGeneralCtrl returns" + mAppResult);
					ArrayList<MyFamilyAppInfo> apps = new ArrayList<MyFamilyAppInfo>();
					// A null or empty reply, for example when the native call threw, marks apps as
					// not ready. The empty list below still clears the grid.
					if(TextUtils.isEmpty(mAppResult)){
						myHandler.sendEmptyMessage(INIT_NOT_DONE);
					}else{
						JSONObject obj;
						try {
							obj = new JSONObject(mAppResult);
							
							// A missing errorCode defaults to -1 and is handled like any other
							// non-zero code, as an error.
							if(obj.optInt("errorCode", -1) == 0){
								JSONArray tmpArray = obj.getJSONArray("result");
								AppLog.info("RadioActivity","CtrlPointGeneralCtrl returns length:" + tmpArray.length());
								for (int i = 0; i < tmpArray.length(); i++) {
									MyFamilyAppInfo mAppInfoONE = new MyFamilyAppInfo();
									JSONObject tempObject = tmpArray.getJSONObject(i);
									// packageName, appName and versionCode are required: getString
									// throws on a missing key, ending the loop. Apps parsed so far
									// are still posted, and mEnableApps keeps its old value.
									// versionName falls back to "empty".
									mAppInfoONE.mPackageName = tempObject.getString("packageName");
									mAppInfoONE.mAppName = tempObject.getString("appName");
									mAppInfoONE.mVersionCode = tempObject.getString("versionCode");
									mAppInfoONE.mVersionName = tempObject.optString("versionName", "empty");
									apps.add(mAppInfoONE);
								}
								myHandler.sendEmptyMessage(RESULT_SUC);
								AppLog.info("RadioActivity","parse done and  appDates length:" + apps.size());
							}else{
								myHandler.sendEmptyMessage(RESULT_ERROR);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// Always sent last, after any status message, so mEnableApps is set before the
					// grid refreshes.
					myHandler.obtainMessage(SET_APPS_VIEW, apps).sendToTarget();

				}
			};
		    myThread.start();
		}
	}
}
