/*
 * Runs the launch screen. It checks the app signature, prepares the local databases, the CtAuth
 * login SDK and location tracking, then sends the user either to TabMenuActivity or to the CtAuth
 * login page. On first launch it shows FirstOpenDialog and waits for its result before going on;
 * otherwise it checks the network at once. When the device is online it reads three sets of
 * locally recorded rows, turns each into JSON and posts each non-empty set from a background
 * thread. Auth callbacks and server replies all go through messageHandler on the main thread,
 * where pendingUploads and uploadFailed decide whether the local tables may be cleared.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.networkbench.agent.impl.NBSAppAgent;
import com.smart.db.DbQuery;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.AppItem;
import com.melvetra.database.RouterDbHelper;
import com.melvetra.dialog.FirstOpenDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.location.LocationReceiver;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.ImageUtils;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	private Gson gson;
	private WifiHelper mNetworkHelper;

	private LocationReceiver locationListener;
	private LocationClient locationClient;
	private CtAuth ctAuth;
	/**
	 * Number of batch posts still waiting for a success reply. uploadData sets it before any
	 * request goes out, and each success reply in messageHandler counts it down.
	 */
	private final AtomicInteger pendingUploads = new AtomicInteger();
	/**
	 * Set by any reply whose Result is not 10000. It is volatile because uploadData resets it on
	 * the worker thread while the handler reads it on the main thread.
	 */
	private volatile boolean uploadFailed;

	/**
	 * Dispatches on msg.what: 1 means a stored token was found, 2 and 5 lead to the login page, 4
	 * is auth success and stores the token, and 778 is an upload reply. The handler is created on
	 * the main thread, so work posted here from SDK or network callbacks runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 免登陆成功
				skipActivity(TabMenuActivity.class);
				break;
			case 2:
				openAuthActivity();
				LogUtils.error("444", "client---7");
				break;
			case 4: // 授权成功
				AuthResultModel model = (AuthResultModel) msg.obj;
				if (model != null) {
					Statistics.onEventWithLabel(LoadingActivity.this, "21CN_login_success", "V2.4.3_21CN登录成功");
					SharePrefUtils.putString3("esurfing_token", model.accessToken);
					skipActivity(TabMenuActivity.class);
				}
				break;
			case 5: // 授权失败
				AuthResultModel failModel = (AuthResultModel) msg.obj;
				if (failModel != null) {
					// Result -7002 closes the launch screen instead of reopening login. Any other
					// failure reopens the auth page and logs one of two statistics events, chosen
					// by the code.
					if (failModel.result == -7002) {
						finish();
					} else {
						openAuthActivity();
						if (failModel.result == -10001 || failModel.result == -10005 || failModel.result == -10006) {
							Statistics.onEventWithLabel(LoadingActivity.this, "21CN_login_error1", "V2.4.3_21CN登录失败一");
						} else {
							Statistics.onEventWithLabel(LoadingActivity.this, "21CN_login_error2", "V2.4.3_21CN登录失败二");
						}
					}
				} else {
					// A failure message with no model still falls back to the login page.
					openAuthActivity();
				}
				break;
			case 778: // 上传数据返回码
				String json_str = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(json_str);
					String res = jsonObject.getString("Result");
					// Integer.parseInt throws on a non-numeric Result. The outer catch handles it,
					// so neither the counter nor the flag changes.
					switch (Integer.parseInt(res)) {
					case 10000: // 成功
						try {
							// Tables are cleared only after the last outstanding batch succeeds
							// and no earlier batch failed. Example: three batches set
							// pendingUploads to 3, and replies bring it to 2, 1, then 0. Only the
							// third reply, with uploadFailed still false, clears the tables.
							if (pendingUploads.decrementAndGet() > 0 || uploadFailed) {
								break;
							}
							//清除数据库
							RouterDbHelper databaseHelper = RouterDbHelper.getInstance(LoadingActivity.this);
							LogUtils.info("ZXX", "数据提交成功");
							// The three batches are read from these two tables, so clearing them
							// keeps the next launch from posting the same rows again.
							databaseHelper.clearIntelApplication();
							databaseHelper.clearHomeFurn();
							databaseHelper.close();
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}
					default:
						uploadFailed = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		LogUtils.error("start load");

		// A signature mismatch stops the launch before any database, SDK or network work starts.
		if (!ImageUtils.checkSignature(this, "d8ade45fd47a2a6082729219949c3c44")) {
			toast("签名校验失败，check signature failed");
			finish();
			return;
		}

		RouterDbHelper routerDBHelper = RouterDbHelper.getInstance(LoadingActivity.this);
		routerDBHelper.getWritableDatabase().close();

		// 初始化调用
		ctAuth = CtAuth.getInstance();
		ctAuth.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");

		if (AppConfig.apmEnabled) {
			// 初始化NBS性能检测SDK
			NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true)
					.start(getApplicationContext());
		}

		DbQuery.init(this, "smart.db"); // 获取数据库操作类对象并初始化;

		List<AppItem> listAppItems = DbQuery.queryAll(AppItem.class); // 获取数据库记录的list；
		LogUtils.error("appList.size = " + listAppItems.size());

		// An empty app table is seeded through the application object.
		if (listAppItems.size() == 0) { // 数据库无记录时初始化应用列表
			BaseApplication.getInstance().initAppList();
		}

		initLocation();
		mNetworkHelper = new WifiHelper(LoadingActivity.this);
		// 判断是否第一次打开app
		Boolean firstOpenChecked = KeepPrefUtils.getBoolean("firstOpenChecked", false);
		// On first open the routing decision waits for onActivityResult with request code 100.
		if (!firstOpenChecked) {
			Intent intent = new Intent();
			intent.setClass(LoadingActivity.this, FirstOpenDialog.class);
			startActivityForResult(intent, 100);
		} else {
			checkNetworkAndStart();
		}
	}

	private void initLocation() {
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationReceiver();
		locationListener.setContext(getApplicationContext());
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		// The receiver is registered and given the client before start() is called.
		locationListener.initClient(locationClient);
		locationClient.start();
	}

	private void startUploadThread() {
		// Runs off the main thread because it queries the database and builds JSON. Replies come
		// back through messageHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				uploadData();
			}
		}).start();
	}

	public void checkTokenAndProceed() {
		String tokenEsurfing = SharePrefUtils.getString("esurfing_token", "");
		// With a stored token, message 1 opens TabMenuActivity after 500 ms. With no token, the
		// global session state is cleared and the auth page opens.
		if (!StringUtils.isBlank(tokenEsurfing)) {
			messageHandler.sendEmptyMessageDelayed(1, 500);
		} else {
			resetGlobalState(); // 重置全局
			openAuthActivity();
		}
	}

	private void checkNetworkAndStart() {
		// When offline, only the auth page opens and no upload is attempted.
		if (mNetworkHelper.isNetworkConnected()) {
			checkTokenAndProceed();
			startUploadThread();
		} else {
			toast_long("当前网络不可用,请检查网络");
			openAuthActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			// Result 1007 means the dialog was accepted. The firstOpen preference records whether
			// the guide was shown. The first time, the flag is set and GuideActivity starts with
			// the same request code 100, so a later 1007 for request 100 reaches
			// checkNetworkAndStart.
			if (resultCode == 1007) {
				LogUtils.info("resultCode == " + resultCode);
				boolean isFirstOpen = SharePrefUtils.getBoolean("firstOpen", false);
				if (isFirstOpen) {
					checkNetworkAndStart();
				} else {
					SharePrefUtils.putBoolean3("firstOpen", true);
					doActivity(GuideActivity.class, 100);
				}
			} else if (resultCode == 1006) {
				// Result 1006 closes the app. Result 1008 goes straight to login with no network
				// check.
				finish();
			} else if (resultCode == 1008) {
				openAuthActivity();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openAuthActivity() {
		// Both callbacks post to messageHandler (4 on success, 5 on failure) instead of acting
		// directly, so navigation happens on the main thread.
		ctAuth.openAuthActivity(LoadingActivity.this, new AuthResultListener() {
			@Override
			public void onSuccess(AuthResultModel model) {
				LogUtils.info("Success---" + model.toString());
				android.os.Message msg = messageHandler.obtainMessage();
				msg.what = 4;
				msg.obj = model;
				messageHandler.sendMessage(msg);
				Statistics.saveLog(LoadingActivity.this, "2", "成功", "", model.toString(), 0,
						System.currentTimeMillis());
			}

			@Override
			public void onFail(AuthResultModel failModel) {
				LogUtils.info("Fail---" + failModel.toString());
				android.os.Message msg = messageHandler.obtainMessage();
				msg.what = 5;
				msg.obj = failModel;
				messageHandler.sendMessage(msg);
				Statistics.saveLog(LoadingActivity.this, "2", "失败", "", failModel.toString(), 0,
						System.currentTimeMillis());
			}

			@Override
			public void onCustomDeal(int type, String netId) {
				LogUtils.info("-----------onCustomDeal");
			}
		});
	}

	/**
	 * Clears the cached user, account names and tab selection held in AppConfig statics, so a new
	 * login starts from blank session state.
	 */
	private void resetGlobalState() {
		AppConfig.mobileName = "";
		AppConfig.userAccount = "";
		AppConfig.cachedUser = null;
		AppConfig.loggedIn = false;
		AppConfig.selectedTab = -1;
		AppConfig.selectedSub = -1;
	};

	public void uploadData() {
		try {
			String sdataOne = loadAddEquipmentJson();
			String sdataTwo = loadOperationJson();
			String sdataThr = loadGatewayJson();
			// The flag and counter are set before the first post, so a fast reply can never count
			// down before the total exists.
			uploadFailed = false;
			// Gson writes an empty list as "[]", so an empty table adds 0. Example: batches one
			// and three hold rows and batch two is "[]", giving 1 + 0 + 1 = 2.
			pendingUploads.set(("[]".equals(sdataOne) ? 0 : 1) + ("[]".equals(sdataTwo) ? 0 : 1)
					+ ("[]".equals(sdataThr) ? 0 : 1));
			if (!"[]".equals(sdataOne)) {
				submitRecords("addequipment", sdataOne);
			}

			if (!"[]".equals(sdataTwo)) {
				submitRecords("operation_equipment", sdataTwo);
			}

			if (!"[]".equals(sdataThr)) {
				submitRecords("operation_gateway", sdataThr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitRecords(String stypeStr, String sdataStr) {
		HashMap map = HttpParams.getMap(this);
		map.put("stype", stypeStr);
		// The batch id is the type name followed by the current milliseconds, so each post gets
		// its own id.
		map.put("batch", stypeStr + System.currentTimeMillis());
		map.put("sdata", sdataStr);
		String reqUrl = AppConfig.STATISTICS_URL + "?NEWID=" + DeviceUtils.getTimestampedId(this);
		postForm(map, reqUrl);
	}

	private String loadAddEquipmentJson() {
		return toJsonString(RouterDbHelper.getInstance(LoadingActivity.this).queryHomeFurn(1));
	}

	private String loadOperationJson() {
		String rawJsonStr = toJsonString(RouterDbHelper.getInstance(LoadingActivity.this).queryHomeFurn(2));
		// Both batches come from queryHomeFurn, so this one's JSON text is rewritten to use
		// operat_intellig_* keys instead of addequipment_* keys. This is a plain text replace over
		// the whole string.
		String jsonStr = rawJsonStr.replace("addequipment_count", "operat_intellig_count").replace(
				"addequipment_time", "operat_intellig_time");
		LogUtils.info("zzx--" + jsonStr);
		return jsonStr;
	}

	private String loadGatewayJson() {
		return toJsonString(RouterDbHelper.getInstance(LoadingActivity.this).queryIntelApplications());
	}

	private <T> String toJsonString(List<T> list) {
		// The Gson instance is created on first use and kept in the field.
		gson = getGson();
		String epgRightsJson = gson.toJson(list);
		LogUtils.info(epgRightsJson);
		return epgRightsJson;
	}

	public void postForm(HashMap params, String url) {
		MyRequest request = new MyRequest();
		request.httpFormPost(LoadingActivity.this, url, params, new OnJsonResponse() {

			@Override
			public void onJsonReceived(String action, int errorcode, String json) {
				LogUtils.error("tags", "json ===== " + json);
				// Only errorcode 100 forwards the body as message 778. Other codes are dropped, so
				// pendingUploads stays above zero for that run and the tables are kept.
				if (errorcode == 100) {
					android.os.Message msg = messageHandler.obtainMessage();
					msg.what = 778;
					msg.obj = json;
					messageHandler.sendMessage(msg);
				}

			}
		});
	}

	private Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.load;
	}
}
