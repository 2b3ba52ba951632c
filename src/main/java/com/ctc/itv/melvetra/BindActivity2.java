/*
 * Walks the user through binding a home gateway to the account. The user scans a QR code or joins
 * the gateway's Wi-Fi by hand; the code then reads the gateway's SN and MAC over TCP, checks its
 * useradmin password, and sends the bind request over HTTP. Data passes through shared fields:
 * fetchGatewaySn fills routerMac, verifyPassword fills loidResult and bindSsid, and bindDevice
 * reads them. Background Wi-Fi work and server results reach the screen as what-codes on handler,
 * and onActivityResult feeds scanner and Settings results back into the same chain. Screens are
 * swapped with setContentView and tracked by pageState.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.CMDGetLoID;
import com.melvetra.bean.CMDGetSn;
import com.melvetra.bean.Constant;
import com.melvetra.bean.TCPHeader;
import com.melvetra.dialog.BindNoWifiDialog;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.WifiHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class BindActivity2 extends BaseActivity{
	/**
	 * Which screen is inflated: -1 none or reset, 1 the password page, 2 the confirm page. The
	 * show*Page methods skip inflating again when already on that screen.
	 */
	private int pageState = -1;
	private InputMethodManager inputMethodManager = null;
	private Button sweepCodeButton, confirmPwdButton, confirmButton,bindNextButton;// 扫码,确认密码
	private String bindSsid;
	private String procName="";
	private EditText passwdEdit;
	/**
	 * Which password to check again when the scanner returns 1000: 1 the one stored from the QR
	 * code, 2 the one typed into passwdEdit, -1 none.
	 */
	private int pendingAction = -1;
	private String inputPassword;
	/**
	 * volatile because the Wi-Fi thread in waitForWifiConnect polls it. onDestroy sets it so the
	 * loop stops and posts no further messages.
	 */
	private volatile boolean destroyed = false;
	private float latitude;
	private float longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		SharePrefUtils.putString3("type", "123");
		// Location read under these keys, 0 when absent, and sent unchanged with the bind request.
		// The second key is used as spelled.
		latitude = SharePrefUtils.getFloat("latitude", 0);
		longitude = SharePrefUtils.getFloat("lontitude", 0);
		Statistics.onEvent(BindActivity2.this, "gateway_bind");
		initSweepView();
		// Seeds AppConfig.gatewayIp from the current Wi-Fi before any TCP request reads it.
		checkGateway();
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bind_e_code;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sweep_code:
			Bundle b = new Bundle();
			b.putInt("CaptureStyle", 0);// 设置扫码类型
			Statistics.onEvent(BindActivity2.this, "gateway_bind2");
			// The scanner's result code comes back to onActivityResult under SCANQRCODE.
			doActivity(MipcaActivityCapture.class, SCANQRCODE, b);
			break;
		case R.id.confirmpwd2:
			Statistics.onEvent(BindActivity2.this, "gateway_bind6");
				inputPassword = passwdEdit.getText().toString().trim();
				// Marks the typed password so that a later scanner result of 1000 checks it again.
				pendingAction = 2;
				verifyPassword(inputPassword);
			break;
		case R.id.confirmBtn:
			Statistics.onEvent(BindActivity2.this, "gateway_bind7");
			// The confirm page is only shown after verifyPassword gets status 0, which is when
			// loidResult has been filled.
			bindDevice(loidResult);
			break;
		case R.id.bind_next:
			Statistics.onEvent(BindActivity2.this, "gateway_bind5");
			Intent intent = new Intent();
			// Request code 202 lets onActivityResult query the gateway again when the user comes
			// back. API 10 and below open the wireless page instead.
			if (Build.VERSION.SDK_INT > 10) {
				intent.setAction(Settings.ACTION_SETTINGS);
				startActivityForResult(intent, 202);
			} else {
				intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				startActivityForResult(intent, 202);
			}
			break;
		default:
			break;
		}
		super.onClick(view);
	}
	
	@Override
	public void leftIconAction(View v) {
		Statistics.onEvent(BindActivity2.this, "bind_back");
		this.finish();
		System.gc();

	}
	
	@Override
	public void onBackPressed() {
		Statistics.onEvent(BindActivity2.this, "bind_back");
		finish();
		super.onBackPressed();
	}

	private void initSweepView() {
		setTitle(R.drawable.ym_any_back, "网关绑定", 0);
		sweepCodeButton = (Button) findViewById(R.id.sweep_code);
		sweepCodeButton.setOnClickListener(this);

	}

	public void showPasswordPage() {
		// The guard keeps the typed text and listener when already on this page.
		// handleWifiConnected resets pageState to force a fresh inflate.
		if (pageState == 1) {
			return;
		} else {
			setContentView(R.layout.bindb);
			setTitle(R.drawable.ym_any_back, "网关绑定", 0);
			pageState = 1;
			passwdEdit = (EditText) findViewById(R.id.passwd);
			confirmPwdButton = (Button) findViewById(R.id.confirmpwd2);
			confirmPwdButton.setOnClickListener(this);
		}
	}

	public void showConfirmPage() {
		if (pageState == 2) {
			return;
		} else {
			setContentView(R.layout.bindconfirm);
			setTitle(R.drawable.ym_any_back, "网关绑定", 0);
			pageState = 2;
			TextView tv = (TextView) findViewById(R.id.bind_tips);
			if (!StringUtils.isBlank(bindSsid))
				tv.setText("正在绑定名为" + bindSsid + "的智能网关");
			confirmButton = (Button) findViewById(R.id.confirmBtn);
			confirmButton.setOnClickListener(this);
		}
	}

	private void showBindHandPage() {
		setContentView(R.layout.bind_hand);
		setTitle(R.drawable.ym_any_back, "网关绑定", 0);
		bindNextButton = (Button) findViewById(R.id.bind_next);
		bindNextButton.setOnClickListener(this);
		// Clears the QR-supplied password so that the later check asks the user for it.
		SharePrefUtils.putString3("QRCODER_USERADMINPWD", "");
	}

	private String getCurrentSsid() {

		WifiInfo wifiinfo = ((WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE)).getConnectionInfo();

		// WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes; removing them lets it
		// match AppConfig.ssid and show cleanly.
		return StringUtils.removeQuotes(wifiinfo.getSSID());
	}

	/**
	 * static, so the last SSID seen by the Wi-Fi thread is shared by every instance of this
	 * activity.
	 */
	private static String wifiSsid;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			System.out.println("down");
			// Hides the soft keyboard on a touch down that no view consumed, so tapping outside
			// the password field closes it.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private String routerMac;

	/**
	 * Sends the bind request with the CMDGetLoID from the password check and the routerMac from
	 * the SN query. Results 0 and 1 both count as success.
	 */
	public void bindDevice(CMDGetLoID result) {
		// Shown before the MAC check, so the blank-MAC branch has to dismiss it itself.
		ProgressDialogUtils.show(BindActivity2.this, "", true);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", SharePrefUtils.getString("access_token", ""));
		if (StringUtils.isBlank(routerMac)) {
			new AlertDialog.Builder(this).setMessage("mac地址出错").setPositiveButton("确定", null).show();
			ProgressDialogUtils.dismiss();
			return;
		}
		params.put("MAC", routerMac);
		params.put("LOID", result.getLOID());
		// The gateway's SN is sent under the MD5 key.
		params.put("MD5", result.getSN());
		params.put("card", result.getCARD());
		params.put("locate", procName);
		params.put("latitude", latitude + "");
		params.put("lontitude", longitude + "");
		params.put("NEWID", DeviceUtils.getTimestampedId(BindActivity2.this));
		
		LogUtils.info("latitude = " + latitude + " lontitude = " + longitude);
		
		MyRequest mRequest = new MyRequest();
		mRequest.LogTYPE = "3";
		mRequest.get(BindActivity2.this, ApiConfig.bindUrl, params, true,
				new OnJsonResponse() {

					@Override
					public void onJsonReceived(String tag, int responseCode,
							String jsonResult) {
						LogUtils.info("jsonResult --" + jsonResult);
						ProgressDialogUtils.dismiss();
						// Any response code other than 100 opens BindNoWifiDialog instead of
						// parsing the body.
						if (responseCode == 100) {
							try {
								JSONObject json = new JSONObject(jsonResult);
								if (json.has("Result")) {
									int nResult = json.getInt("Result");
									if (nResult == 0) {
										// Both 0 and 1 post message 4, the success path that
										// finishes with result 79.
										handler.sendEmptyMessage(4);
									} else if (nResult == 1) {
										handler.sendEmptyMessage(4);
									} else if (nResult == -2) {
										// token error
										handler.sendEmptyMessage(-2);
									} else if (nResult == -1) {
										handler.sendEmptyMessage(-1);
									} else if (nResult == -3) {
										handler.sendEmptyMessage(-3);
									} else if (nResult == -5) {
										// 连接超时
										toast("连接超时,请重试 ");
									} else if (nResult == -18) {
										handler.sendEmptyMessage(-18);
										// alreadyBinded
									} else {
										toast("绑定失败，请稍后重试 " + nResult);
									}
								} else
									toast("绑定失败，请稍后重试");
							} catch (Exception e) {
								e.printStackTrace();
								toast("绑定失败，请稍后重试");
							}

						} else {
							Intent intent = new Intent();
							intent.setClass(BindActivity2.this, BindNoWifiDialog.class);
							startActivity(intent);
						}
					}

				});

	}

	/**
	 * Returns whether Wi-Fi is connected. AppConfig.gatewayIp is only overwritten in that case;
	 * otherwise the previous value stays.
	 */
	public boolean checkGateway() {
		WifiHelper wifi = new WifiHelper(BindActivity2.this);
		if (wifi.isWifiConnected(BindActivity2.this)) {
			AppConfig.gatewayIp = wifi.getGatewayIp(BindActivity2.this);
			LogUtils.info("tags", "=========gateway==1====" + AppConfig.gatewayIp);
			return true;
		} else {
			LogUtils.info("tags", "=========gateway==2====" + AppConfig.gatewayIp);
			return false;
		}
	}

	/**
	 * static, so the last password-check result outlives this instance, and bindDevice reads it.
	 */
	private static CMDGetLoID loidResult;
	private static final int SCANQRCODE = 200;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.error("ZZZ", "requestCode = " + requestCode + ",resultCode = " + resultCode);
		// Settings returns RESULT_CANCELED when the user backs out, which is when the gateway
		// is queried again.
		if (requestCode == 202 && resultCode == RESULT_CANCELED) {
			LogUtils.error("ZZZ", "RESULT_CANCELED = 0");
			queryGatewayInfo();
		}
		if (requestCode == SCANQRCODE) {
			switch (resultCode) {
			// 45, 221 and 253 all fall back to the manual page, where the user joins the gateway
			// Wi-Fi in Settings.
			case 45:
				showBindHandPage();
				break;
			case 221:
				showBindHandPage();
				break;
			case 22:
				toast("非天翼网关二维码，请重新扫描");
				break;
			case 253:
				showBindHandPage();
				break;
			case 1000:
				// Keeps the PROCNAME extra for the bind request's locate parameter, then reruns
				// whichever password check is pending.
				procName = data.getStringExtra("PROCNAME");
				String QRCODER_USERADMINPWD = SharePrefUtils.getString("QRCODER_USERADMINPWD", "");
				SharePrefUtils.putString3("PROCNAME", procName);
				if (pendingAction == 1)
					verifyPassword(QRCODER_USERADMINPWD);
				else if (pendingAction == 2)
					verifyPassword(inputPassword);
				break;
			// Mode 2 asks the refreshed gateway IP; if that request fails, the Wi-Fi reconnect
			// path runs. 70: the scanner read a gateway's code (its Wi-Fi and password are in AppConfig).
			case 70:
			case 1001: // 非天翼网关自动到扫描本地网关流程
				checkGateway();
				fetchGatewaySn(2, AppConfig.gatewayIp);

				break;
			}
		}
		// Results of screens started with request code 100: 2005 logs in again, 1005 closes the
		// binding flow.
		if (requestCode == 100) {
			switch (resultCode) {
			case 2005:
				reLogin();
				break;
			case 1005:
				finish();
				break;
			}
		}

	}
	
	private void checkWifiOrReconnect()
	{
		// An empty AppConfig.ssid means there is no target network to join, so the Wi-Fi error
		// dialog is shown at once.
		if("".equals(AppConfig.ssid))
		{
			handler.sendEmptyMessage(8);
		}else if(!AppConfig.ssid.equals("")){
			waitForWifiConnect();
		}
	}
	
	/**
	 * Runs after an SN answer. It resets the screen state and marks the stored QR password as
	 * pending, then either asks for a password or checks the stored one.
	 */
	private void handleWifiConnected(){
		LogUtils.debug("lontitude", "lontitude---" + longitude);
		ProgressDialogUtils.dismiss();
		String ssid = getCurrentSsid();
		String userPwd = SharePrefUtils.getString("QRCODER_USERADMINPWD", "");
		LogUtils.info("tags", "============ssid=" + ssid + "  currentsid=" + bindSsid
				+ " ssid.equals(currentSsid)=" + ssid.equals(bindSsid));
		pageState = -1;
		pendingAction = 1;
		if (StringUtils.isBlank(userPwd))
			showPasswordPage();
		else
			verifyPassword(userPwd);
	}
	
	/**
	 * Joins AppConfig.ssid on a worker thread and reports back with message 7 when connected or 8
	 * when it gives up.
	 */
	private void waitForWifiConnect()
	{
		ProgressDialogUtils.show(BindActivity2.this, "", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				WifiHelper wifi = new WifiHelper(BindActivity2.this);
				wifi.enableWifi();
				wifiSsid = wifi.getConnectedSsid();
				LogUtils.info("tags", "getSSID---" + wifiSsid);
				
				if (wifiSsid == null || !wifiSsid.equals(AppConfig.ssid)) {
					// count-- >= 0 runs the loop with count 15 down to 0, which is 16 attempts
					// about 3 s apart, roughly 48 s. When every attempt fails, the last test
					// leaves count at -2. A break on success leaves it at -1 or higher.
					int count = 15;
					boolean bStart = false;
					while (count-- >= 0 && !destroyed) {
						// The connection is only requested until connectNetwork reports true;
						// later rounds just poll the current SSID.
						if (!bStart) {
							// Uses type 3 with the scanned password, or type 1 for an open network
							// when no password is known.
							boolean b = (AppConfig.wifiPassword != null && AppConfig.wifiPassword
									.length() > 0);
							LogUtils.debug("ZXF", "zxf:" + b);
							if (b)
								bStart = wifi.connectNetwork(wifi
										.createConfiguration(AppConfig.ssid,
												AppConfig.wifiPassword, 3));
							else
								bStart = wifi.connectNetwork(wifi
										.createConfiguration(AppConfig.ssid, "", 1));
						}

						wifiSsid = getCurrentSsid();
						if (null != wifiSsid) {
							// Turning quotes into newlines and trimming strips any quotes around
							// the name.
							wifiSsid = getCurrentSsid().replace("\"", "\n").trim();
						}
						boolean isCurConn = (wifiSsid != null)
								&& wifi.isWifiConnected(BindActivity2.this)
								&& wifiSsid.equals(AppConfig.ssid);
						LogUtils.debug("AAA", "当前网关的SSID为：" + wifiSsid);
						LogUtils.debug("AAA", "当前网关的isCheckWifi为：" + isCurConn);
						if (isCurConn) {
							if (!destroyed)
								handler.sendEmptyMessage(7);
							break;
						} else {
							LogUtils.info("tags",
									"=======connect wifi end===="
											+ count
											+ " wssid != null->"
											+ (wifiSsid == null ? false : true)
											+ " constatus="
											+ wifi.isWifiConnected(BindActivity2.this)
											+ " wssid.equals(AppConfig.ssid)="
											+ (wifiSsid != null && wifiSsid.equals(AppConfig.ssid)));
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// Only fires after all attempts are used up; a loop ended by destroyed posts
					// nothing.
					if (count == -2 && !destroyed) {
						handler.sendEmptyMessage(8);
					}
					// The scanned network details are cleared whether or not the connection
					// worked, so a later checkWifiOrReconnect goes straight to message 8.
					AppConfig.ssid = "";
					AppConfig.wifiPassword = "";
					AppConfig.wifiExtra = "";
				} else {
					LogUtils.info("BindActivity2", "两处SSID相同" + wifiSsid);
					if (!destroyed)
						handler.sendEmptyMessage(7);
				}
			}
		}).start();
	}
	
	private long startTime;
	private String headerJson;
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread even for messages sent by the Wi-Fi worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			switch (msg.what) {
			// 7 means Wi-Fi to the gateway is up, so the gateway is queried for its SN. 8 means
			// Wi-Fi could not be set up.
			case 7:
				ProgressDialogUtils.dismiss();
				queryGatewayInfo();
				break;
			case 8:
				ProgressDialogUtils.dismiss();
				intent.setClass(BindActivity2.this, MelveTraDialog.class);
				intent.putExtra("type", "WIFI_ERROR");
				doActivity(intent, 200);
				break;
			// Bind succeeded: marks the account as bound, clears the stored loid and returns
			// result 79 to the caller.
			case 4:
				ProgressDialogUtils.dismiss();
				Statistics.onEvent(BindActivity2.this, "gateway_bind_success");
				toast_short("绑定成功!");
				SharePrefUtils.putBoolean3("isBind", true);
				SharePrefUtils.putString3("loid", "");
				setResult(79);
				finish();
				break;
			case -2:
				TokenError();
				break;
			case -1:
				ProgressDialogUtils.dismiss();
				intent.setClass(BindActivity2.this, MelveTraDialog.class);
				intent.putExtra("type", "DATAPARSERERR2");
				doActivity(intent);
				break;
			case -3:
				ProgressDialogUtils.dismiss();
				toast_short("设备不存在");
				break;
			case -18:
				ProgressDialogUtils.dismiss();
				intent.setClass(BindActivity2.this, MelveTraDialog.class);
				intent.putExtra("type", "alreadyBinded");
				doActivity(intent, 200);
				break;
			case -1000:
				TokenError2();
				break;
			default:
				ProgressDialogUtils.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops queued Wi-Fi messages so they cannot start requests or dialogs after destroy.
		handler.removeMessages(7);
		handler.removeMessages(8);
		super.onDestroy();
	}
	
	private int retryCount = 0;
	/**
	 * Fallback address queried in mode 3 alongside the detected gateway.
	 */
	private String gatewayIp = AppConfig.defaultGatewayIp;
	/**
	 * Queries the detected IP (mode 1) and the default IP (mode 3) together. parseSnStatus accepts
	 * the first status 0 answer. retryCount is reset so that only two failures in this round show
	 * the non-smart-gateway dialog.
	 */
	private void queryGatewayInfo() {
		checkGateway();
		retryCount = 0;
		fetchGatewaySn(1, AppConfig.gatewayIp);
		fetchGatewaySn(3, gatewayIp);
	}
	/**
	 * Set once an SN answer with status 0 is accepted, so the second of the two parallel answers
	 * is ignored.
	 */
	private boolean bindDone = false;
	/**
	 * Reads the gateway's SN and MAC with a GET_SN_INFO command over TCP. Modes 1 and 3 come from
	 * queryGatewayInfo and mode 2 from the scanner. The mode decides the progress dialog, the
	 * failure path and which IP is kept.
	 */
	public void fetchGatewaySn(final int mode, final String gateWayip) {
		if(mode==1)
			ProgressDialogUtils.show(BindActivity2.this, "", false);
		
		// Reset on every call, so an answer accepted in an earlier round does not block this one.
		bindDone = false;
		CMDGetSn result = new CMDGetSn("GET_SN_INFO");

		Gson gson = new GsonBuilder().create();
		// The command JSON is Base64-encoded, and the line breaks that Base64.DEFAULT inserts are
		// removed before it goes into the TCPHeader.
		String s = Base64.encodeToString(gson.toJson(result).getBytes(),
				Base64.DEFAULT);
		byte[] b = StringUtils.removeNewlines(s.getBytes());
		TCPHeader th = new TCPHeader("Post1", 0, "DeviceInfo", "", new String(
				b));
		final String paramLog = gson.toJson(th);
		LogUtils.info("paramLog--" + paramLog);
		// This local shadows the field, so each parallel request reports its own start time.
		final long startTime = System.currentTimeMillis();
		
		final String host = gateWayip;
		MyRequest mRequest = new MyRequest();
		mRequest.TCP(BindActivity2.this, host, Constant.tcp_port, gson.toJson(th)
				.getBytes(), new OnJsonResponse() {

			@Override
			public void onJsonReceived(String tag, int responseCode,
					String jsonResult) {
				LogUtils.info("jsonResult --" + jsonResult);
				ProgressDialogUtils.dismiss();
				if (responseCode == 100) {
					if (TextUtils.isEmpty(jsonResult))
						return;
					try {
						String deResult = Decode64("return_Parameter",
								jsonResult);
						LogUtils.info("deResult --" + deResult);
						reportStatistics(BindActivity2.this, "3", host, paramLog, deResult, startTime);
						// True means another answer already finished this round. Otherwise,
						// whatever the status, the flow moves on to the password step.
						if(parseSnStatus(deResult, mode))
							return;
						handleWifiConnected();
					} catch (Exception e) {
						e.printStackTrace();
						toast("绑定失败，请稍后重试");
					}
				} else {
					if(mode==2)
					{
						checkWifiOrReconnect();
						return;
					}
					
					retryCount++;
					// When modes 1 and 3 both fail, the count reaches 2 and the dialog opens. A
					// single failure alongside a success shows nothing.
					if (retryCount > 1) {
						showIntelligenceDialog();
						reportStatistics(BindActivity2.this, "3", host, paramLog, "非智能网关", startTime);
					}
				}
			}

		});
	}

	/**
	 * synchronized so two answers in one round cannot both pass the bindDone check. Only status 0
	 * sets bindDone and routerMac; a mode 3 win makes the default IP the one used for the password
	 * check.
	 */
	private synchronized boolean parseSnStatus(final String deResult, final int mode) throws Exception {
		if(bindDone)
			return true;
		Gson gson = new Gson();
		CMDGetSn result = gson.fromJson(deResult, CMDGetSn.class);
		if (result.getStatus().equals("0")) {
			bindDone = true;
			routerMac = result.getMAC();
			if(mode==3)
				AppConfig.gatewayIp = gatewayIp;
		}
		
		return false;
	}

	private void showIntelligenceDialog() {
		Intent intent = new Intent();
		intent.putExtra("type", "isIntelligence");
		intent.setClass(BindActivity2.this, MelveTraDialog.class);
		doActivity(intent, 200);
	}
	
	/**
	 * Sends CHECK_PASSWD_PARAM to AppConfig.gatewayIp. Status 0 fills loidResult and opens the
	 * confirm page; status 1 returns to the password page. A blank password never reaches the
	 * network.
	 */
	public void verifyPassword(String pwd) {
		if (StringUtils.isBlank(pwd)) {
			toast_short("网关配置密码不正确");
			showPasswordPage();
			reportErrUseradmin();
			return;
		} else {
			// Kept for the confirm page's text.
			bindSsid = getCurrentSsid();
		}
		ProgressDialogUtils.show(BindActivity2.this, "", true);
		LogUtils.error("tags", "------AppConfig.gatewayIp-----"
				+ AppConfig.gatewayIp);

		Gson gson = new GsonBuilder().create();
		// JSONObject.quote escapes the password so quotes or backslashes in it cannot break the
		// JSON. SequenceId is a random number of AppConfig.sequenceId digits.
		String s = "{\"CmdType\":\"CHECK_PASSWD_PARAM\",\"SequenceId\":\""
				+ StringUtils.randomNumber(AppConfig.sequenceId) + "\",\"PassWD\":" + JSONObject.quote(pwd)
				+ "}";

		s = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
		byte b[] = StringUtils.removeNewlines(s.getBytes());
		TCPHeader th = new TCPHeader("Post1", 0, "Plugin_ID", "", new String(b));

		// Stored in fields for the callback's log. A second check started before the first answers
		// overwrites them.
		headerJson = gson.toJson(th);
		startTime = System.currentTimeMillis();
		MyRequest mRequest = new MyRequest();
		
		mRequest.TCP(BindActivity2.this, AppConfig.gatewayIp,
				Constant.tcp_port, gson.toJson(th).getBytes(), new OnJsonResponse() {

					@Override
					public void onJsonReceived(String tag, int responseCode,
							String jsonResult) {
						LogUtils.info("jsonResult --" + jsonResult);
						ProgressDialogUtils.dismiss();
						if (responseCode == 100) {
							try {
								String deResult = Decode64(
										"return_Parameter", jsonResult);
								LogUtils.info("deResult --" + deResult);

								reportStatistics(BindActivity2.this, "3", AppConfig.gatewayIp, headerJson,
										deResult, startTime);
								Gson gson = new Gson();
								loidResult = gson.fromJson(deResult,
										CMDGetLoID.class);
								if (loidResult == null) {
									toast("验证密码失败，请稍后重试");
									reportErrUseradmin();
								} else if (loidResult.getStatus().equals("0")) {
									// Stores the SSID on which the check succeeded under
									// HOME_BSSID.
									SharePrefUtils.putString3("HOME_BSSID", getCurrentSsid());
									showConfirmPage();
								} else if (loidResult.getStatus().equals("1")) {
									String failReason = loidResult.getFailReason();
									// All of these reasons get the same wrong-password message;
									// any other reason is shown as received.
									if(failReason.equals("CHECK_PASSED_PARAM_FAIL")||failReason.equals("LOCAL_AUTH_FAIL")||failReason.equals("locked")||failReason.equals("ErrorCode: 9001"))
									{
										toast_short("useradmin密码验证错误，请重新输入");
									}else
									{
										toast_short(loidResult.getFailReason());
									}
									showPasswordPage();
									reportErrUseradmin();
								} else {
									toast("验证密码失败，请稍后重试");
									reportErrUseradmin();
								}
							} catch (Exception e) {
								e.printStackTrace();
								toast("验证密码失败，请稍后重试");
								reportStatistics(BindActivity2.this, "1", AppConfig.gatewayIp, headerJson,
										e.getMessage(), startTime);
								reportErrUseradmin();
							}
						} else {
							toast("验证密码失败，请稍后重试");
							reportStatistics(BindActivity2.this, "1", AppConfig.gatewayIp, headerJson,
									jsonResult, startTime);
							reportErrUseradmin();
						}
					}

				});
	}
	
	public void reportErrUseradmin()
	{
		Statistics.onEvent(BindActivity2.this, "bind_errUseradmin");
	}
	
	/**
	 * Saves a request log with its start time and the current time. The calls here pass type "3"
	 * for answers and "1" for failures.
	 */
	public void reportStatistics(Context context, String type, String ip, String request,String result, long startTime) {
		Statistics.saveLog(context, type, ip, request, result, startTime, System.currentTimeMillis());
	}
	
}
