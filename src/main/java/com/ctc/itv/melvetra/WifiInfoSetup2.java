/*
 * Shows and edits the gateway's Wi-Fi settings for the 2.4 GHz band and, when AppConfig.doubleWifi
 * is 2, the 5 GHz band. initData fetches each band with GET_WIFI_INFO and caches the replies in
 * wifi2Info and wifi5Info, which every later edit starts from. New names and passwords arrive by a
 * broadcast on wifiAction, and switch taps come from onClick; both build a CMDWanInfoDT copy and
 * send SET_WIFI_INFO through setWifiInfo, whose success reply merges the copy back into the cache
 * and redraws the views. The shared fields is5GHz and wanInfo carry the chosen band and the
 * pending values from the tap to the reply. If a mesh plugin is listed, its devices are fetched
 * and offered through meshLayout.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.AppConfig;
import com.melvetra.config.SessionManager;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.CMDLanDT;
import com.melvetra.bean.router.CMDWanInfoDT;
import com.melvetra.bean.router.IntelDeviceDT;
import com.melvetra.bean.router.PluginListDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.ReturnHandlerData;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.interfac.PlugListListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WIFI信息设置
 */

public class WifiInfoSetup2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Registered in initData and unregistered in onDestroy; it stays null when initData returns
	 * early for the noData extra, which is why onDestroy checks it.
	 */
	private WiFiReceiver wifiReceiver;

	/**
	 * Action the receiver filters on; a broadcast must use it, with a "command" extra of
	 * "wifiname" or "wifipwd" and a "data" extra, to reach this screen.
	 */
	public static String wifiAction = "com.ctc.itv.melvetra.WifiInfoSetup";
	/**
	 * Last GET_WIFI_INFO reply for SSIDIndex 1, kept in step with successful SET_WIFI_INFO calls
	 * through mergeWifiInfo; it is null until that reply arrives, so the 2.4 GHz click handlers
	 * return early.
	 */
	private WifiInfoDT wifi2Info;
	/**
	 * Same for SSIDIndex 5; it stays null on single-band gateways because that request is never
	 * made.
	 */
	private WifiInfoDT wifi5Info;
	// 组网设备入口
	private RelativeLayout meshLayout;
	private TextView loadingText;
	/**
	 * Pending values for the band being edited, built by toCmdInfo at tap or broadcast time and
	 * read again by setWifiInfo's success callback to merge into the cache.
	 */
	private CMDWanInfoDT wanInfo;
	/**
	 * LOID from the 2.4 GHz reply, passed as the key when the password is decrypted.
	 */
	private String loid;
	/**
	 * Which band the last tap targets; it is set before a dialog opens so the later broadcast and
	 * the SET reply apply to the same band.
	 */
	private boolean is5GHz;
	private LinearLayout wifi2Layout;
	private LinearLayout wifi5Layout;
	private ImageView wifiIcon2;
	private TextView wifiName2;
	private TextView wifiPwd2;
	private ImageView wifiPwdIcon2;
	private ImageView wifiIcon5;
	private TextView wifiName5;
	private TextView wifiPwd5;
	private ImageView wifiPwdIcon5;
	/**
	 * True means the next tap on the eye icon reveals the password; each tap flips it.
	 */
	private boolean pwdVisible2 = true;
	private boolean pwdVisible5 = true;
	private Button switchButton;
	private Button refreshButton;

	private boolean pendingFlag = false;
	/**
	 * Each setWifiInfo call gets its own copy as operate, so a reply is handled by the operation
	 * it was sent with, even if this field has changed since.
	 */
	private String operation = "";
	private RelativeLayout wifi2Container;
	private RelativeLayout loadingLayout;
	/**
	 * Caps the recovery actions (the handler's error branches and kickOut) at one per resume;
	 * onResume sets it back to 0.
	 */
	private int retryCount = 0;
	/* 组网设备集合 */
	private ArrayList<IntelDeviceDT> meshDevices = new ArrayList<IntelDeviceDT>();
	private boolean hasMeshPlugin;

	/**
	 * Gets the plugin list and error codes; requestPluginList forwards -2 and -1000 here, and the
	 * same handler is passed to checkCode with every reply status.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Each error branch acts only while retryCount is 0, so repeated errors within one
				// resume trigger a single recovery call.
				case -1002:
					if (!isFinishing() && retryCount < 1) {
						retryCount++;
						errorCode(WifiInfoSetup2.this, -1002);
					}
					break;
				case -1000:
					//重试获取
					if (retryCount < 1) {
						retryCount++;
						TokenError2();
					}
					break;
				case -2:
					if (retryCount < 1) {
						retryCount++;
						TokenError();
					}
					break;
				case ReturnHandlerData.Plugin_List:
					PluginListDT listDt = (PluginListDT) msg.obj;
					hasMeshPlugin = false;
					// A null or empty list leaves hasMeshPlugin false, so the mesh area stays
					// hidden.
					if (listDt.List != null && listDt.List.size() > 0) {
						try {
							for (int i = 0; i < listDt.List.size(); i++) {
								PluginListDT.PluginDT plugin = listDt.List.get(i);
								LogUtils.info("log", plugin.toString());
								// Any plugin whose name contains "inter_connd" marks mesh support;
								// if several match, the last one's name and version stay in the
								// static IntelNetworkActivity fields.
								if (plugin.Plugin_Name.contains("inter_connd")) {
									hasMeshPlugin = true;
									IntelNetworkActivity.pluginPackage = plugin.Plugin_Name;
									IntelNetworkActivity.pluginVersion = plugin.Version;
								}
							}
							if (hasMeshPlugin) {
								Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_PluginHas", "有组网插件");
								loadingLayout.setVisibility(View.VISIBLE);
								switchButton.setVisibility(View.VISIBLE);
								// 请求所有连接设备
								requestMeshDevices(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};

	/**
	 * 绑定标题的监听及参数
	 */
	@Override
	public void bindView() {
		setTitle(R.drawable.ym_any_back, "我的WiFi", 0);
		initViews();

	}

	public void initViews() {
		meshLayout = (RelativeLayout) findViewById(R.id.rl_wificover);
		meshLayout.setOnClickListener(this);
		loadingText = (TextView) findViewById(R.id.text_loading);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_text_loading);
		refreshButton = (Button) findViewById(R.id.refresh_device);
		refreshButton.setOnClickListener(this);
		switchButton = (Button) findViewById(R.id.btn_switch);
		switchButton.setOnClickListener(this);
		// 2.4
		wifiIcon2 = (ImageView) findViewById(R.id.img_wifi_2);
		wifiName2 = ((TextView) findViewById(R.id.wifi_name_2));
		wifiPwd2 = ((TextView) findViewById(R.id.wifi_pwd_2));
		wifiPwdIcon2 = ((ImageView) findViewById(R.id.icon_wifi_pwd_2));
		wifi2Layout = ((LinearLayout) findViewById(R.id.ll_wifi_2));
		wifi2Container = ((RelativeLayout) findViewById(R.id.rl_wifi_2));
		// 5
		wifiIcon5 = (ImageView) findViewById(R.id.img_wifi_5);
		wifiName5 = ((TextView) findViewById(R.id.wifi_name_5));
		wifiPwd5 = ((TextView) findViewById(R.id.wifi_pwd_5));
		wifiPwdIcon5 = ((ImageView) findViewById(R.id.icon_wifi_pwd_5));
		wifi5Layout = ((LinearLayout) findViewById(R.id.ll_wifi_5));
		wifiIcon2.setOnClickListener(this);
		wifiName2.setOnClickListener(this);
		wifiPwd2.setOnClickListener(this);
		wifiPwdIcon2.setOnClickListener(this);
		wifiIcon5.setOnClickListener(this);
		wifiName5.setOnClickListener(this);
		wifiPwd5.setOnClickListener(this);
		wifiPwdIcon5.setOnClickListener(this);
		//判断是否为双频
		if (AppConfig.doubleWifi != 2) {
			wifi5Layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.net_wifi_myself2;
	}

	@Override
	public void initData() {
		// A true noData extra ends the session and skips the receiver registration and every
		// request.
		boolean noData = getIntent().getBooleanExtra("noData",false);
		if (noData){
			if (!isFinishing()) {
				SessionManager.getInstance().kickOut(this);
			}
			return;
		}
		// wifi监听,修改wifi名称及密码的结果
		registerWifiReceiver();
		requestDefaultWifi();
		if (AppConfig.doubleWifi == 2) {
			requestWifiInfo("5");
		}
		// The plugin list, and with it the mesh device list, is only requested when the
		// "hasZuWang" preference is true.
		if (SharePrefUtils.getBoolean("hasZuWang", false)) {
			requestPluginList();
		}
	}

	/**
	 * combo is the master Wi-Fi flag and singleFlag the band's own flag; a master "0" turns both
	 * icons off, otherwise only the band named by WlanWifi (2, or any other value for 5) follows
	 * singleFlag. Example: (5, "1", "0") sets wifiIcon5 off, and a singleFlag other than "0" or
	 * "1" leaves the icon as it was. The flag is also saved as WLAN_ENABLE, so the band drawn last
	 * wins.
	 */
	public void updateSwitchIcons(int WlanWifi, String combo, String singleFlag) {
		SharePrefUtils.putString3("WLAN_ENABLE", singleFlag);
		if (combo.equals("0")) {
			wifiIcon2.setImageResource(R.drawable.ym_any_toggle_off);
			wifiIcon5.setImageResource(R.drawable.ym_any_toggle_off);
		} else {
			if (singleFlag.equals("0")) {
				if (WlanWifi == 2) {
					wifiIcon2.setImageResource(R.drawable.ym_any_toggle_off);
				} else {
					wifiIcon5.setImageResource(R.drawable.ym_any_toggle_off);
				}
			} else if (singleFlag.equals("1")) {
				if (WlanWifi == 2) {
					wifiIcon2.setImageResource(R.drawable.ym_any_toggle_on);
				} else {
					wifiIcon5.setImageResource(R.drawable.ym_any_toggle_on);
				}
			}
		}
	}

	public class WiFiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// is5GHz, set by the tap that opened the dialog, picks which cached band is copied and
			// whether SSIDIndex is 1 or 5.
			String command = intent.getStringExtra("command");
			int wlanType = 1;
			LogUtils.info("jdoe", " command = " + command);
			if (hasNetWork()) {
				if ("wifiname".equals(command)) {
					if (is5GHz) {
						wanInfo = toCmdInfo(wifi5Info);
						wlanType = 5;
					} else {
						wanInfo = toCmdInfo(wifi2Info);
					}
					operation = "SSID";
					wanInfo.SSID = intent.getStringExtra("data");
					LogUtils.error("222", "0-" + wanInfo.SSID);
					Statistics.onEvent(WifiInfoSetup2.this, "wifi_changeSSid");
					// Only slot 0 is filled, so setWifiInfo sends the new SSID and empty strings
					// for every other field.
					String temp[] = {"SSID", "", "", "", "", ""};
					setWifiInfo(wlanType, wanInfo, temp, operation);
				} else if ("wifipwd".equals(command)) {
					if (is5GHz) {
						wanInfo = toCmdInfo(wifi5Info);
						wlanType = 5;
					} else {
						wanInfo = toCmdInfo(wifi2Info);
					}
					operation = "PWD";
					wanInfo.PWD = intent.getStringExtra("data");
					LogUtils.error("222", "wifipwd");
					// Slot 1 marks the password; an empty new password leaves the slot empty, so
					// "PWD" goes out as "".
					String[] temp2 = {
							"",
							(wanInfo.PWD == null || wanInfo.PWD.equals(""))
									? ""
									: "PWD", "", "", "", ""};
					setWifiInfo(wlanType, wanInfo, temp2, operation);
				}
			} else {
				toast("请检查网络连接");
			}
		}
	}

	private void registerWifiReceiver() {
		wifiReceiver = new WiFiReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiInfoSetup2.wifiAction);
		// From API 33 on, a receiver registered at runtime must state its export flag;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(wifiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(wifiReceiver, filter);
		}
	}

	private void requestDefaultWifi() {
		requestWifiInfo("1");
	}

	/**
	 * type is the SSIDIndex: "1" fills the 2.4 GHz row and wifi2Info, while any other value (only
	 * "5" is passed) fills the 5 GHz row.
	 */
	private void requestWifiInfo(final String type) {
		ProgressDialogUtils.show(this, "", false);
		JSONObject json = HttpParams.getJSONObject(this);
		try {
			json.put("CmdType", "GET_WIFI_INFO");
			json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
			json.put("SSIDIndex", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = json.toString();
		LogUtils.info("params = " + params);
		MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int code,
											   String result) {
						LogUtils.info("result ---" + result);
						ProgressDialogUtils.dismiss();
						// Code 100 is the only value handled as a reply; any other code, like a
						// Status other than "0", ends the session once per resume through kickOut.
						if (code == 100) {
							try {
								WifiInfoDT wifiInfoDt;
								JSONObject json = new JSONObject(result);
								if (json.has("Result")) {
									int status = json.getInt("Result");
									if (checkCode(status, messageHandler)) {
										// The WifiInfoDT is parsed from Decode64's result, while
										// Result above is read from the raw reply.
										String jstr = Decode64(result);
										Gson gson = new Gson();
										wifiInfoDt = gson.fromJson(jstr, WifiInfoDT.class);
										if (wifiInfoDt.Status.equals("0")) {
											if (type.equals("1")) {
												wifi2Info = wifiInfoDt;
												AppConfig.wifiSsid = wifiInfoDt.SSID;
												wifiName2.setText(wifiInfoDt.SSID);
												updateSwitchIcons(2, wifiInfoDt.wifiEnable,
														wifiInfoDt.Enable);
												String p = wifiInfoDt.PWD;
												loid = wifiInfoDt.LOID;

												// With a LOID, the password is passed through
												// AESCoder.decrypt with the LOID as key before
												// display; without one it is shown as received.
												if (loid != null) {
													p = AESCoder.decrypt(p, loid);
													LogUtils.error("tags", "p---");
												}

												if (p != null) {
													wifiPwd2.setText(p);
													AppConfig.wifiPassword = p;
												}

											} else {
												wifi5Info = wifiInfoDt;
												updateSwitchIcons(5, wifiInfoDt.wifiEnable,
														wifiInfoDt.Enable);
												wifiName5.setText(wifiInfoDt.SSID);

												String p = wifiInfoDt.PWD;
												// A local variable, so the loid field keeps the 2.4
												// GHz value.
												String loid = wifiInfoDt.LOID;
												if (loid != null) {
													p = AESCoder.decrypt(p, loid);
													LogUtils.error("tags", "p---");
												}
												if (p != null) {
													wifiPwd5.setText(p);
												}
											}
										} else {
											//错误
											if (!isFinishing() && retryCount < 1) {
												retryCount++;
												SessionManager.getInstance()
														.kickOut(WifiInfoSetup2.this);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							if (!isFinishing() && retryCount < 1) {
								retryCount++;
								SessionManager.getInstance().kickOut(WifiInfoSetup2.this);
							}
						}
					}
				});
	}

	/**
	 * 获取组网插件列表
	 */
	private void requestPluginList() {
		String url = "https://" + AppConfig.serverUrl + "/device/listplugin";
		HashMap<String, String> map = HttpParams.getMap(this, true);
		try {
			// If reading the gateway MAC or id throws, the exception is only logged and the
			// request is still sent without the entries not yet added.
			map.put("MAC", AppConfig.currentGateway.getMac());
			map.put("NEWID", DeviceUtils.getTimestampedId(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyRequestUtil.getIntance().getPluginList(this, url, map, false,
				new PlugListListener() {

					@Override
					public void error(int code, String error) {
						// -2 and -1000 go to the handler's retry branches; any other failure is
						// only counted in statistics, leaving the mesh area hidden.
						if (code == -2) {
							messageHandler.sendEmptyMessage(-2);
						} else if (code == -1000) {
							messageHandler.sendEmptyMessage(-1000);
						} else {
							Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_PluginFail", "组网插件获取失败");
						}
					}

					@Override
					public void backResult(int code, PluginListDT tagList) {
						// The list is posted to messageHandler and processed in handleMessage
						// rather than here.
						Message msg = messageHandler.obtainMessage();
						msg.obj = tagList;
						msg.what = ReturnHandlerData.Plugin_List;
						messageHandler.sendMessage(msg);

					}
				});
	}

	/**
	 * 获取组网设备
	 */
	public void requestMeshDevices(final boolean flag) {
		// flag only controls the progress dialog; every caller in this class passes false and
		// relies on the loadingLayout text instead.
		if (flag) {
			ProgressDialogUtils.show(this, "", false);
		}
		String cmd = getType("GetDeviceList");
		String url = buildDeviceListUrl();
		MyRequest.getIntance().jsonPost(this, url, cmd,
				new OnJsonResponse() {
					@Override
					public void onJsonReceived(String url, int code,
											   String result) {
						LogUtils.info("result ---" + result);
						if (flag) {
							ProgressDialogUtils.dismiss();
						}
						if (code == 100) {
							CMDLanDT lan;
							try {
								JSONObject json = new JSONObject(result);
								int status = json.getInt("Result");
								if (checkCode(status, messageHandler)) {
									String jstr = Decode64(result);
									Gson gson = new Gson();
									lan = gson.fromJson(jstr, CMDLanDT.class);
									if (lan != null && lan.Status != null
											&& lan.Status.equals("0")) {
										String s = lan.Info;
										if (!TextUtils.isEmpty(s)) {
											try {
												// Info holds devices separated by "/" and fields
												// separated by "|"; the -1 limit keeps empty
												// trailing pieces. Example:
												// "a|b|c|d|e|f|g/h|i|j|k|l|m|n" yields two
												// IntelDeviceDT entries, while a piece with fewer
												// than seven fields throws, which the catch turns
												// into showMeshError, and devices added before it
												// stay in meshDevices.
												String[] str = s.trim().split("/", -1);
												LogUtils.info("devs.length = " + str.length);
												// Cleared before parsing so a refresh replaces the
												// list rather than appending to it.
												meshDevices.clear();
												for (int i = 0; i < str.length; i++) {
													String[] params = str[i].trim().split("\\|",
															-1);
													LogUtils.info("params.length = " + params.length);
													LogUtils.info("params[0] = " + params[0] + "  params[1] = " + params[1] + "  params[2] = " + params[2]);
													IntelDeviceDT dt = new IntelDeviceDT(
															params[0], params[1],
															params[2], params[3],
															params[4], params[5],
															params[6]);
													meshDevices.add(dt);
												}
												// 有集合设备
												loadingLayout.setVisibility(View.GONE);
												meshLayout.setVisibility(View.VISIBLE);
												Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceHas", "有组网设备");
											} catch (Exception e) {
												e.printStackTrace();
												showMeshError();
											}
										} else {
											//无集合设备
											showMeshError();
											Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceNo", "无组网设备");
										}
									} else {

										showMeshError();
										Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceFail", "获取组网设备失败");
									}
								} else {
									showMeshError();
									Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceFail", "获取组网设备失败");
								}
							} catch (Exception e) {
								showMeshError();
								Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceFail", "获取组网设备失败");
								e.printStackTrace();
							}
						} else {
							// Every failure path ends in showMeshError, which reveals
							// refreshButton so the user can request the devices again.
							showMeshError();
							Statistics.onEventWithLabel(WifiInfoSetup2.this, "zw_DeviceTimeOut", "获取组网设备超时");
						}
					}
				});
	}

	/**
	 * 显示组网错误
	 */
	private void showMeshError() {
		// The hint is passed through Html.fromHtml, so its markup is rendered as formatted text.
		loadingText.setText(Html.fromHtml(WifiInfoSetup.noDeviceHint));
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setEnabled(true);
	}

	/**
	 * 组建组网设备列表接口地址
	 *
	 * @return 地址
	 */
	private String buildDeviceListUrl() {
		// The token is empty if none is saved; package and version come from the plugin list
		// handler, so this needs that list to have been processed first.
		String token = SharePrefUtils.getString("access_token", "");
		return StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post",
				token, AppConfig.currentGateway.getMac(),
				IntelNetworkActivity.pluginPackage,
				IntelNetworkActivity.pluginVersion, DeviceUtils.getTimestampedId(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_switch:
				//组网说明
				intent.setClass(this, SmartNetIntroduceActivity.class);
				startActivity(intent);
				break;
			case R.id.icon_wifi_pwd_2:
				if (pwdVisible2) {
					wifiPwdIcon2
							.setImageResource(R.drawable.ym_mywifi_pass_visible);
					wifiPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdVisible2 = false;
				} else {
					wifiPwdIcon2
							.setImageResource(R.drawable.ym_mywifi_pass_invisible);
					wifiPwd2.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwdVisible2 = true;
				}
				break;
			case R.id.icon_wifi_pwd_5:
				if (pwdVisible5) {
					wifiPwdIcon5
							.setImageResource(R.drawable.ym_mywifi_pass_visible);
					wifiPwd5.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdVisible5 = false;
				} else {
					wifiPwdIcon5
							.setImageResource(R.drawable.ym_mywifi_pass_invisible);
					wifiPwd5.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					pwdVisible5 = true;
				}
				break;
			case R.id.img_wifi_2:
				try {
					if (hasNetWork()) {
						if (wifi2Info == null) {
							return;
						}
						is5GHz = false;
						wanInfo = toCmdInfo(wifi2Info);
						// 1 is the 2.4 GHz SSIDIndex; the 5 GHz case passes 5.
						toggleWifiOnOff(1, wifi2Info);
					} else {
						toast("请检查网络连接");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.img_wifi_5:
				try {
					if (hasNetWork()) {
						if (wifi5Info == null) {
							return;
						}
						is5GHz = true;
						wanInfo = toCmdInfo(wifi5Info);
						toggleWifiOnOff(5, wifi5Info);
					} else {
						toast("请检查网络连接");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.refresh_device:
				// Hidden and disabled until the next failure, so only one refresh runs at a time.
				refreshButton.setVisibility(View.GONE);
				refreshButton.setEnabled(false);
				loadingText.setText(R.string.text_loading);
				requestMeshDevices(false);
				break;
			case R.id.rl_wificover:
				intent.setClass(this, IntelNetworkActivity.class);
				// The extra holds whatever devices the last device request left in meshDevices.
				intent.putExtra("deviceList", meshDevices);
				startActivity(intent);
				break;
			case R.id.wifi_name_2:
				if (wifi2Info == null) {
					return;
				}
				// Set before the dialog opens; the broadcast handler reads it to pick the band.
				is5GHz = false;
				try {
					intent.setClass(this, DlgUpdateRouterNameActivity.class);
					intent.putExtra("type", "WIFI_NAME");
					intent.putExtra("OLDNAME", wifi2Info.SSID);
					// Request code 100 is the one onActivityResult checks.
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.wifi_name_5:
				if (wifi5Info == null) {
					return;
				}
				is5GHz = true;
				try {
					intent.setClass(this, DlgUpdateRouterNameActivity.class);
					intent.putExtra("type", "WIFI_NAME");
					intent.putExtra("OLDNAME", wifi5Info.SSID);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.wifi_pwd_2:
				if (wifi2Info == null) {
					return;
				}
				is5GHz = false;
				intent.setClass(this, DlgChangeWiFiPwdActivity.class);
				intent.putExtra("type", "WIFI_PWD");
				// The text currently shown, already decrypted, is handed over as the old password.
				intent.putExtra("OLDPWD", wifiPwd2.getText().toString().trim());
				startActivityForResult(intent, 100);
				break;
			case R.id.wifi_pwd_5:
				if (wifi5Info == null) {
					return;
				}
				is5GHz = true;
				intent.setClass(this, DlgChangeWiFiPwdActivity.class);
				intent.putExtra("type", "WIFI_PWD");
				intent.putExtra("OLDPWD", wifiPwd5.getText().toString().trim());
				startActivityForResult(intent, 100);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the band's current Enable value, and the reply handler then flips the cached flag.
	 * When the master flag is "0", a request with SSIDIndex 0 goes first, and a band request
	 * follows only if the band itself is also "0".
	 */
	private void toggleWifiOnOff(int wlanWifi, WifiInfoDT w) {
		Statistics.onEvent(this, "wifi_onoff");
		String temp[] = {"", "", "", "", "", "Enable"};
		if (w.wifiEnable.equals("0")) {
			operation = "WiFiOnOff2";
			// 总开关关闭时先打开总开关
			wanInfo.Enable = w.wifiEnable;
			// The JSON is built before this call returns, so overwriting wanInfo.Enable below does
			// not alter the first request; the two replies are handled independently.
			setWifiInfo(0, wanInfo, temp, operation);
			if (w.Enable.equals("0")) {
				operation = "WiFiOnOff";
				wanInfo.Enable = w.Enable;
				setWifiInfo(wlanWifi, wanInfo, temp, operation);
			}
		} else {
			operation = "WiFiOnOff";
			wanInfo.Enable = w.Enable;
			setWifiInfo(wlanWifi, wanInfo, temp, operation);
		}

	}

	@Override
	public void leftIconAction(View v) {
		finish();
		System.gc();
	}

	/**
	 * index is the SSIDIndex (0 for the master switch, 1 or 5 for a band). param has six slots in
	 * the order SSID, PWD, ENCRYPT, PowerLevel, Channel, Enable: a filled slot sends that value
	 * from wanInfo, an empty one sends "", and ENCRYPT is sent as "" either way.
	 */
	private void setWifiInfo(final int index, CMDWanInfoDT wanInfo, String param[],
							 final String operate) {
		try {
			ProgressDialogUtils.show(this, "", false);
			JSONObject json = HttpParams.getJSONObject(this);
			json.put("CmdType", "SET_WIFI_INFO");

			json.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
			json.put("SSIDIndex", "" + index);

			if (!param[0].equals("")) {
				json.put("SSID", wanInfo.SSID);
			} else {
				json.put("SSID", "");
			}

			if (!param[1].equals("")) {
				json.put("PWD", wanInfo.PWD);
			} else {
				json.put("PWD", "");
			}

			if (!param[2].equals("")) {
				json.put("ENCRYPT", "");
			} else {
				json.put("ENCRYPT", "");
			}

			if (!param[3].equals("")) {
				json.put("PowerLevel", wanInfo.PowerLevel);
			} else {
				json.put("PowerLevel", "");
			}

			if (!param[4].equals("")) {
				json.put("Channel", wanInfo.Channel);
			} else {
				json.put("Channel", "");
			}

			if (!param[5].equals("")) {
				json.put("Enable", wanInfo.Enable);
			} else {
				json.put("Enable", "");
			}

			String params = json.toString();
			LogUtils.error("tags", "cmd1=" + json.optString("CmdType"));

			MyRequest.getIntance().jsonPost(this, GetGenelUrl(), params,
					new OnJsonResponse() {
						@Override
						public void onJsonReceived(String url, int statusCode,
												   String result) {
							ProgressDialogUtils.dismiss();
							LogUtils.info("result ---" + result);
							if (statusCode == 100) {
								try {
									JSONObject jobj = new JSONObject(result);
									if (jobj.has("Result")) {
										int status = jobj.getInt("Result");
										if (checkCode(status, messageHandler)) {
											String jstr = Decode64(result);
											Gson gson = new Gson();
											CMDBaseDT base = gson.fromJson(jstr,
													CMDBaseDT.class);
											if (base.Status != null
													&& base.Status.equals("0")) {
												// 成功后需要修改全局变量
												LogUtils.error("tags", "SET_WIFI_INFO--");
												// The master switch (index 0) skips the merge; the
												// merge reads the field wanInfo, not the parameter,
												// and copies only non-empty values.
												if (index != 0) {
													if (is5GHz) {
														mergeWifiInfo(WifiInfoSetup2.this.wanInfo, wifi5Info);
													} else {
														mergeWifiInfo(WifiInfoSetup2.this.wanInfo, wifi2Info);
													}
												}
												// 开关的话两个都更新状态
												if (operate.equals("WiFiOnOff2")) {
													LogUtils.info("mWifiInfoDT2" + ".Enable = " + wifi2Info.Enable);
													wifi2Info.wifiEnable = "1";
													updateSwitchIcons(2, wifi2Info.wifiEnable, wifi2Info.Enable);
													// 双频
													if (wifi5Info != null) {
														LogUtils.info("mWifiInfoDT5" + ".Enable = " + wifi5Info.Enable);
														wifi5Info.wifiEnable = "1";
														updateSwitchIcons(5, wifi5Info.wifiEnable, wifi5Info.Enable);
													}
												}

												// The cached Enable is flipped after the merge.
												// Example: Enable "1" is sent, the merge keeps "1",
												// then it becomes "0" and the icon turns off.
												if (operate.equals("WiFiOnOff")) {
													if (is5GHz) {
														wifi5Info.Enable = wifi5Info.Enable
																.equals("0") ? "1"
																: "0";
														updateSwitchIcons(5,
																wifi5Info.wifiEnable,
																wifi5Info.Enable);
													} else {
														wifi2Info.Enable = wifi2Info.Enable
																.equals("0") ? "1"
																: "0";
														updateSwitchIcons(2,
																wifi2Info.wifiEnable,
																wifi2Info.Enable);
													}
												}
												if (operate.equals("SSID")) {
													if (is5GHz) {
														wifiName5.setText(wifi5Info.SSID);
													} else {
														AppConfig.wifiSsid = wifi2Info.SSID;
														wifiName2.setText(wifi2Info.SSID);
													}
												}
												// The cache already holds the new password from the
												// merge, so the view shows it as typed.
												if (operate.equals("PWD")) {
													if (is5GHz) {
														wifiPwd5.setText(wifi5Info.PWD);
													} else {
														AppConfig.wifiPassword = wifi2Info.PWD;
														wifiPwd2.setText(wifi2Info.PWD);
													}
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								// A code other than 100 only shows a toast; the cache and icons
								// stay as before.
								toast(getString(R.string.time_out_all));
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when building the request throws, so the dialog shown above is dismissed
			// here.
			ProgressDialogUtils.dismiss();
		}
	}

	/**
	 * Builds a separate object so edits to wanInfo leave the cache untouched until mergeWifiInfo;
	 * LOID and wifiEnable are not copied.
	 */
	public CMDWanInfoDT toCmdInfo(WifiInfoDT wifiInfoDt) {
		CMDWanInfoDT wanInfo = new CMDWanInfoDT();
		wanInfo.Channel = wifiInfoDt.Channel;
		wanInfo.CmdType = wifiInfoDt.CmdType;
		wanInfo.Enable = wifiInfoDt.Enable;
		wanInfo.ENCRYPT = wifiInfoDt.ENCRYPT;
		wanInfo.PowerLevel = wifiInfoDt.PowerLevel;
		wanInfo.PWD = wifiInfoDt.PWD;
		wanInfo.SSID = wifiInfoDt.SSID;
		return wanInfo;
	}

	/**
	 * Copies only non-empty fields, so a field that is "" or null leaves the cached value in
	 * place; it returns the same object it changed.
	 */
	public WifiInfoDT mergeWifiInfo(CMDWanInfoDT wanInfo, WifiInfoDT wifiInfoDt) {
		if (!TextUtils.isEmpty(wanInfo.Channel)) {
			wifiInfoDt.Channel = wanInfo.Channel;
		}
		if (!TextUtils.isEmpty(wanInfo.Enable)) {
			wifiInfoDt.Enable = wanInfo.Enable;
		}
		if (!TextUtils.isEmpty(wanInfo.ENCRYPT)) {
			wifiInfoDt.ENCRYPT = wanInfo.ENCRYPT;
		}
		if (!TextUtils.isEmpty(wanInfo.PowerLevel)) {
			wifiInfoDt.PowerLevel = wanInfo.PowerLevel;
		}
		if (!TextUtils.isEmpty(wanInfo.PWD)) {
			wifiInfoDt.PWD = wanInfo.PWD;
		}
		if (!TextUtils.isEmpty(wanInfo.SSID)) {
			wifiInfoDt.SSID = wanInfo.SSID;
		}

		return wifiInfoDt;
	}

	@Override
	protected void onResume() {
		LogUtils.error("----onResume");
		// Resetting here allows one more recovery attempt each time the screen comes back to the
		// front.
		retryCount = 0;
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 110 from a dialog started with request code 100 closes this screen as well.
		if (requestCode == 100 && resultCode == 110) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wifiReceiver != null) {
			unregisterReceiver(wifiReceiver);
		}
	}
}
