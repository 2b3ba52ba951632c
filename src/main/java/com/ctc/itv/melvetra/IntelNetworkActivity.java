/*
 * Runs the mesh-networking screen: a device list passed in through the intent, and two toggles
 * whose states live on the gateway and are read and written with plugin POST requests. initData
 * chooses one combined read (getSameConfig) or two separate reads (getSameWifi, then getSameStatus
 * through the handler), depending on the plugin version. Each read callback updates the int
 * mirrors sameWifiSwitch and sameStatusSwitch and the toggle images. Retries and token errors go
 * through messageHandler, which also has cases for the Result codes -2 and -1000. A row click
 * opens IntelNetworkSetActivity, and onActivityResult puts the edited device back into the shared
 * deviceList by its index.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.smart.db.DbQuery;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.CMDBaseDT;
import com.melvetra.bean.router.IntelDeviceDT;
import com.melvetra.bean.router.IntelGetDT;
import com.melvetra.bean.router.IntelNewNameDT;
import com.melvetra.dialog.NoDataDialog;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.HttpUtil;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @说明：智能组网
 */
public class IntelNetworkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent with every plugin request by buildRequestUrl; pluginVersion also decides which read
	 * path initData takes.
	 */
	public static String pluginPackage = "com.chinatelecom.all.smartgateway.zuwangx";
	public static String pluginVersion = "1.0";
	private ArrayList<IntelDeviceDT> deviceList;
	private LinearLayout listViewContainer;
	/**
	 * Retry counters for the three reads; messageHandler raises one before each re-request, and
	 * the shown code never lowers them, so the limits hold for the life of the activity.
	 */
	private int sameWifiRetryCount = 0;
	private int sameStatusRetryCount = 0;
	private int sameConfigRetryCount = 0;

	private ImageView configSwitch, onoffSwitch;
	/**
	 * Local mirrors of the gateway switches, 1 for on and 0 for off; onClick reads them to pick
	 * the value to send, and both are passed to the settings page.
	 */
	public int sameWifiSwitch = 0;
	public int sameStatusSwitch = 0;
	private ListView listView;
	private DeviceListAdapter deviceAdapter;
	/**
	 * One-shot gate shared by showNoDataDialog and the -2/-1000 handler cases: once it reaches 1,
	 * none of these dialogs opens again until onResume resets it.
	 */
	private int tokenErrorCount = 0;
	private List<IntelNewNameDT> newNameList;

	@Override
	public void bindView() {
		setTitle(R.drawable.ym_any_back, "智能组网", 0);
		// Unchecked cast of the serializable extra; this same list object is handed to the adapter
		// and later edited in onActivityResult.
		deviceList = (ArrayList<IntelDeviceDT>) getIntent().getSerializableExtra("deviceList");// 从上一个界面传过来的DeviceDT;
		listViewContainer = (LinearLayout) findViewById(R.id.ll_listview);
		configSwitch = (ImageView) findViewById(R.id.config_switch);
		onoffSwitch = (ImageView) findViewById(R.id.onoff_switch);
		listView = (ListView) findViewById(R.id.listview);

		// 统计：进入智能组网页面 zw_Enter
		Statistics.onEventWithLabel(this, "zw_Enter", "进入组网页面");

		// Loaded once here and only read afterwards, by getView, which matches entries to devices
		// by MAC.
		newNameList = DbQuery.queryAll(IntelNewNameDT.class);
		LogUtils.info("newNameList.size = " + newNameList.size());
		deviceAdapter = new DeviceListAdapter(this, deviceList);
		listView.setAdapter(deviceAdapter);
	}

	@Override
	public void initData() {
		// The dialog stays up until a read callback dismisses it; on the two-request path
		// getSameWifi never dismisses it, so that is left to getSameStatus.
		ProgressDialogUtils.show(this, "", false);
		if (isPluginVersionSupported()) {
			getSameConfig();
		} else {
			getSameWifi();
			// Message 11 makes messageHandler raise sameStatusRetryCount before it calls
			// getSameStatus, so this first read already runs with the counter at 1.
			messageHandler.sendEmptyMessageDelayed(11, 300);// 获取一键开关
		}
	}

	/**
	 * 插件版本判断
	 * 
	 * @return if pluginVersion>=2.03 return true;else false;
	 */
	private boolean isPluginVersionSupported() {
		// Strips the dots and compares the digits as one integer: the current "1.0" becomes 10,
		// below 203, so initData takes the two-request path; "2.03" would become 203 and pass.
		int version = StringUtils.toIntSafe(pluginVersion.replace(".", ""));
		LogUtils.info("PluginVersion--" + version);
		if (version >= 203) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setListener() {
		configSwitch.setOnClickListener(this);
		onoffSwitch.setOnClickListener(this);
	}

	@Override
	public void leftIconAction(View v) {
		finish();
		super.leftIconAction(v);
	}

	@Override
	protected void onResume() {
		// Reopens the one-shot dialog gate each time the screen returns to the foreground, for
		// example after NoDataDialog closes.
		tokenErrorCount = 0;
		super.onResume();
	}

	// 一键组网开关
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.config_switch:// 向路由器请求设置SameWIFISwitch
			// Sends the opposite of the current mirror; the mirror itself changes only after the
			// gateway confirms, in the request callback.
			if (sameWifiSwitch == 0) {
				setSameWifi(1);
			} else {
				setSameWifi(0);
			}
			break;
		case R.id.onoff_switch: // 向路由器请求设置SameStatus
			if (sameStatusSwitch == 0) {
				setSameStatus(1);
			} else {
				setSameStatus(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向路由器发请求获取SameConfig的开关状态
	 */
	public void getSameConfig() {
		// Only sameWifiSwitch is cleared before the request; sameStatusSwitch keeps its previous
		// value until a successful response.
		sameWifiSwitch = 0;
		String params = getType("GetSameConfig");
		String url = buildRequestUrl();
		new HttpUtil().jsonPost(this, url, params, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String url, final int code, String result) {
				LogUtils.info("result ---" + result);
				// 100 is the transport success code here; any other code goes to the retry branch
				// at the bottom.
				if (code == 100) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("Result")) {
							int Result = json.getInt("Result");
							// checkCode is given messageHandler as well as the Result; only when
							// it accepts the Result is the body decoded, with Decode64 applied to
							// the whole raw response and Gson mapping it to IntelGetDT.
							if (checkCode(Result,messageHandler)) {
								ProgressDialogUtils.dismiss();
								String responseData = Decode64(result);
								Gson gson = new Gson();
								IntelGetDT resultData = gson.fromJson(responseData, IntelGetDT.class);
								// Status "0" marks success; any other Status falls through to the
								// failure dialog at the end of the callback.
								if (resultData.Status != null && resultData.Status.equals("0")) {
									sameWifiSwitch = resultData.SameWiFiSwitch;
									if (resultData.SameWiFiSwitch == 1) {// 已经获取到是开
										configSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else {
										configSwitch.setImageResource(R.drawable.ym_any_toggle_off);// 获取到是关
									}

									sameStatusSwitch = resultData.SameStatusSwitch;
									if (resultData.SameStatusSwitch == 1) {
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else {
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_off);
									}
									Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameConfigSuccss", "获取一键组网开关成功");
									return;
								}
							} else {
								// Result -5 is retried through message 14, whose handler raises
								// sameConfigRetryCount first, so calls run with the counter at 0,
								// 1 and 2: at most two retries before the failure dialog.
								if (Result == -5) {
									if (sameConfigRetryCount < 2) {// 重试2次
										messageHandler.sendEmptyMessage(14);
										return;
									}
								} else {
									// For -2 and -1000 the callback stops without a no-data
									// dialog; messageHandler, which checkCode receives, has cases
									// for both values.
									if (Result == -2 || Result == -1000) {
										ProgressDialogUtils.dismiss();
										return;
									}
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (sameConfigRetryCount < 2) {// 重试2次
						messageHandler.sendEmptyMessage(14);
						return;
					}
				}
				// Reached after a parse exception, a non-zero Status, an unhandled Result, or
				// exhausted retries.
				ProgressDialogUtils.dismiss();
				showNoDataDialog("GetSameConfigFail");
				// 统计：获取一键组网开关失败 zw_GetSameConfigFail
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameConfigFail", "获取一键组网开关失败");
			}
		});
	}

	/**
	 * 向路由器发请求获取SameWiFi的开关状态
	 */
	public void getSameWifi() {
		sameWifiSwitch = 0;
		String params = getType("GetSameWifi");
		String url = buildRequestUrl();
		new HttpUtil().jsonPost(this, url, params, new OnJsonResponse() {
			@Override
			public void onJsonReceived(final String url, final int code, final String result) {
				LogUtils.info("result ---" + result);
				if (code == 100) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("Result")) {
							int Result = json.getInt("Result");
							if (checkCode(Result,messageHandler)) {
								String responseData = Decode64(result);
								Gson gson = new Gson();
								IntelGetDT resultData = gson.fromJson(responseData, IntelGetDT.class);
								if (resultData.Status != null && resultData.Status.equals("0")) {
									sameWifiSwitch = resultData.SameWiFiSwitch;

									if (resultData.SameWiFiSwitch == 1) {// 已经获取到是开
										configSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else {
										configSwitch.setImageResource(R.drawable.ym_any_toggle_off);// 获取到是关
									}
									Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameWifiSuccss", "获取一键组网成功");
									return;// 成功,返回
								}
							} else {
								if (Result == -5) {
									// Same retry rule as getSameConfig, through message 12 and
									// sameWifiRetryCount; the call from initData runs at 0, so at
									// most two retries follow.
									if (sameWifiRetryCount < 2) {// 重试2次
										messageHandler.sendEmptyMessage(12);
										return;
									}
								} else {
									if (Result == -2 || Result == -1000) {
										return;
									}
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (sameWifiRetryCount < 2) {// 重试2次
						messageHandler.sendEmptyMessage(12);
						return;
					}
				}
				// NoDataDialog opens only while the shared gate is still at 0, so if getSameStatus
				// also fails, only the first failure shows a dialog.
				showNoDataDialog("GetSameWifiFail");
				// 统计：获取一键组网失败 zw_GetSameWifiFail
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameWifiFail", "获取一键组网失败");
			}
		});
	}

	/**
	 * 跳转无数据的页面
	 */
	private void showNoDataDialog(final String error) {
		// Skips the dialog while the activity is closing, since network callbacks can arrive after
		// finish().
		if (isFinishing()) {
			return;
		}
		// One dialog per resume: at 0 the counter becomes 1 and the dialog opens; any later
		// failure, or a token error already handled by messageHandler, finds 1 and returns.
		if (tokenErrorCount < 1) {
			tokenErrorCount++;
		} else {
			return;
		}
		Intent intent = new Intent(this, NoDataDialog.class);
		intent.putExtra("type", error);
		startActivityForResult(intent, 100);
	}

	/**
	 * 跳转YueMeDialog提示页面
	 */
	private void showMelveTraDialog(final String error) {
		Intent intent = new Intent(this, MelveTraDialog.class);
		intent.putExtra("type", error);
		startActivityForResult(intent, 100);
	}

	/**
	 * 向路由器发请求更改SameWiFi的开关状态
	 * 
	 */
	public void setSameWifi(final int SameWifiSwitch) {
		ProgressDialogUtils.show(this, "", false);
		String url = buildRequestUrl();
		// Builds on the common parameter object from HttpParams with the command, a random
		// SequenceId from AppConfig.sequenceId and the requested value; a JSONException is only
		// printed, and the request is still sent with whatever was put.
		JSONObject json = HttpParams.getJSONObject(this);
		try {
			json.put("CmdType", "SetSameWifi");
			String timeId = StringUtils.randomNumber(AppConfig.sequenceId);
			json.put("SequenceId", timeId);
			json.put("SameWiFiSwitch", SameWifiSwitch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = json.toString();
		LogUtils.info("params = " + params);
		// Writes go through the MyRequest instance, while reads create a new HttpUtil for each
		// request.
		MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String url, final int code, String result) {
				// Dismissed first, because every outcome below ends in either a dialog or a toast.
				ProgressDialogUtils.dismiss();
				LogUtils.info("result ---" + result);
				if (code == 100) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("Result")) {
							int Result = json.getInt("Result");
							if (checkCode(Result,messageHandler)) {
								String responseData = Decode64(result);
								Gson gson = new Gson();
								CMDBaseDT resultData = gson.fromJson(responseData, CMDBaseDT.class);
								if (resultData.Status != null && resultData.Status.equals("0")) {
									// Flips the mirror rather than storing the argument; onClick
									// sends the opposite of the mirror, so the flip gives the same
									// value, e.g. mirror 0, sends 1, success sets 1.
									sameWifiSwitch = (sameWifiSwitch == 0 ? 1 : 0);
									if (sameWifiSwitch == 1) {
										configSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else {
										configSwitch.setImageResource(R.drawable.ym_any_toggle_off);
									}
									Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_SetSameWifiSuccss", "设置一键组网成功");
									// Confirms success in MelveTraDialog under request code 100.
									showMelveTraDialog("SetSameWifiSuc");
									return;// 成功,返回
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Any non-100 code, rejected Result, non-zero Status or parse error ends here;
				// writes are never retried.
				toast("一键组网失败");
				// 统计：设置一键组网失败 zw_SetSameWifiFail
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_SetSameWifiFail", "设置一键组网失败");
			}
		});
	}

	/**
	 * 向路由器发请求获取SameStatus的开关状态
	 */
	public void getSameStatus() {
		// Only the status mirror is cleared; sameWifiSwitch is left to getSameWifi or
		// getSameConfig.
		sameStatusSwitch = 0;
		String params = getType("GetSameStatus");
		String url = buildRequestUrl();
		new HttpUtil().jsonPost(this, url, params, new OnJsonResponse() {

			@Override
			public void onJsonReceived(String url, final int code, String result) {
				LogUtils.info("result ---" + result);

				if (code == 100) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("Result")) {
							int Result = json.getInt("Result");
							if (checkCode(Result,messageHandler)) {
								ProgressDialogUtils.dismiss();
								String responseData = Decode64(result);
								Gson gson = new Gson();
								IntelGetDT resultData = gson.fromJson(responseData, IntelGetDT.class);
								if (resultData.Status != null && resultData.Status.equals("0")) {
									sameStatusSwitch = resultData.SameStatusSwitch;
									if (resultData.SameStatusSwitch == 1) {// 已经获取到是开
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else { // 获取到是关
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_off);
									}
									Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameStatusSuccss", "获取一键开关成功");
									return;// 成功,返回
								}
							} else {
								if (Result == -5) {
									// The first call already runs with the counter at 1 (see
									// initData), so calls run at 1, 2 and 3: at most two retries,
									// then the failure dialog.
									if (sameStatusRetryCount < 3) {// 重试3次
										messageHandler.sendEmptyMessage(11);
										return;
									}
								} else {
									if (Result == -2 || Result == -1000) {
										ProgressDialogUtils.dismiss();
										return;
									}
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (sameStatusRetryCount < 3) {// 重试3次
						messageHandler.sendEmptyMessage(11);
						return;
					}
				}
				ProgressDialogUtils.dismiss();
				showNoDataDialog("GetSameStatusFail");
				// 统计：获取一键开关失败 zw_GetSameStatusFail
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_GetSameStatusFail", "获取一键开关失败");
			}
		});

	}

	/**
	 * 向路由器发请求更改SameStatus的开关状态
	 */
	public void setSameStatus(final int SameStatusSwitch) {
		ProgressDialogUtils.show(this, "", false);
		JSONObject json = HttpParams.getJSONObject(this);
		try {
			json.put("CmdType", "SetSameStatus");
			String timeId = StringUtils.randomNumber(AppConfig.sequenceId);
			json.put("SequenceId", timeId);
			json.put("SameStatusSwitch", SameStatusSwitch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String params = json.toString();
		LogUtils.info("SetSameStatus--" + params);
		String url = buildRequestUrl();
		MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {

			@Override
			public void onJsonReceived(String url, final int code, String result) {
				// Dismissed before parsing for the same reason as in setSameWifi: every path ends
				// in a dialog or a toast.
				ProgressDialogUtils.dismiss();
				LogUtils.info("result ---" + result);
				if (code == 100) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("Result")) {
							int Result = json.getInt("Result");
							if (checkCode(Result,messageHandler)) {
								String responseData = Decode64(result);
								Gson gson = new Gson();
								CMDBaseDT resultData = gson.fromJson(responseData, CMDBaseDT.class);
								if (resultData.Status != null && resultData.Status.equals("0")) {
									// Toggled like the wifi mirror in setSameWifi; the argument is
									// sent to the gateway but not stored.
									sameStatusSwitch = (sameStatusSwitch == 0 ? 1 : 0);
									if (sameStatusSwitch == 1) {
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_on);
									} else {
										onoffSwitch.setImageResource(R.drawable.ym_any_toggle_off);
									}
									// 根据SameStatusSwitch设置SameStatus状态
									Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_SetSameStatusSuccss", "设置一键开关成功");
									showMelveTraDialog("SetSameStatusSuc");
									return;// 成功,返回
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				toast("一键开关失败");
				// 统计：设置一键开关失败 zw_SetSameStatusFail
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_SetSameStatusFail", "设置一键开关失败");
			}
		});

	}

	/**
	 * 拼接插件请求地址，未选中网关时返回空串
	 */
	private String buildRequestUrl() {
		// With no gateway selected the URL is empty, and the callers still pass it to jsonPost.
		if (AppConfig.currentGateway == null) {
			return "";
		}
		// The stored access token, gateway MAC, plugin package and version and the device id go
		// into the URL through StringUtils.buildUrl; a missing token becomes an empty string.
		String token = SharePrefUtils.getString("access_token", "");
		return StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post", token,
				AppConfig.currentGateway.getMac(), pluginPackage, pluginVersion, DeviceUtils.getDeviceId(this));
	}

	/**
	 * Binds IntelDeviceDT rows to item_devicelist views; it shares the activity's list object and
	 * reads newNameList and both switch mirrors from the outer activity.
	 */
	public class DeviceListAdapter extends BaseAdapter {
		private Context mContext;
		public ArrayList<IntelDeviceDT> deviceList = null;

		public DeviceListAdapter(Context context, ArrayList<IntelDeviceDT> list) {
			mContext = context;
			deviceList = list;
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder holder;
			// View recycling: a new row inflates and caches its views in a ViewHolder tag, and a
			// recycled row reuses them, so every field below is set on both paths to overwrite
			// stale content.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_devicelist, null);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
				holder.nameView = (TextView) convertView.findViewById(R.id.intel_name);
				holder.ssid2View = (TextView) convertView.findViewById(R.id.ssid2);
				holder.ssid5View = (TextView) convertView.findViewById(R.id.ssid5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final IntelDeviceDT listDT = deviceList.get(position);
			LogUtils.error("listDT.Vendor = " + listDT.Vendor);
			// Name priority: the item's newName, else "Vendor Model", replaced by a saved name
			// with a matching MAC; the match is copied onto the item so later binds take the first
			// branch. If several saved entries share a MAC, the last one wins.
			if (!TextUtils.isEmpty(listDT.newName)) {
				holder.nameView.setText(listDT.newName);
			} else {
				holder.nameView.setText(listDT.Vendor + " " + listDT.Model);
				if (newNameList.size() > 0) {
					for (int j = 0; j < newNameList.size(); j++) {
						if (newNameList.get(j).MAC.equals(listDT.MAC)) {
							deviceList.get(position).newName = newNameList.get(j).newName;
							holder.nameView.setText(newNameList.get(j).newName);
						}
					}
				}
			}
			// Hidden when absent and made visible again otherwise, because the row may be recycled
			// from one where it was hidden.
			if (listDT.WifiInfo5 == null) {
				holder.ssid5View.setVisibility(View.GONE);
			} else {
				holder.ssid5View.setText(listDT.WifiInfo5.ssid);
				holder.ssid5View.setVisibility(View.VISIBLE);
			}
			if (listDT.WifiInfo2 != null) {
				holder.ssid2View.setText(listDT.WifiInfo2.ssid);
			} else {
				// Cleared rather than left, so a recycled row does not keep another device's SSID.
				holder.ssid2View.setText("");
			}
			// Computed on each bind and captured by the click listener; noClick also records a
			// statistics event on each call.
			final boolean unsupported = noClick(listDT);
			if (unsupported) {
				holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line));
			} else {
				holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			}
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (unsupported) {
						toast("该设备不支持查看详情");
						return;
					}
					Intent intent = new Intent();
					intent.setClass(IntelNetworkActivity.this, IntelNetworkSetActivity.class);
					IntelDeviceDT mDATA = deviceList.get(position);
					// Stores the row position on the object so the settings page can send it back
					// and onActivityResult can replace the right entry.
					mDATA.index = position;
					intent.putExtra("DeviceDT", mDATA);
					intent.putExtra("SameStatusSwitch", sameStatusSwitch);
					intent.putExtra("SameWiFiSwitch", sameWifiSwitch);
					startActivityForResult(intent, 100);
				}
			});

			return convertView;
		}

		final class ViewHolder {
			RelativeLayout layout;
			TextView nameView;
			TextView ssid2View;
			TextView ssid5View;
		}

		/**
		 * Swaps the adapter's list reference and redraws; onActivityResult passes the same list it
		 * has just edited.
		 */
		public void refreshListView(ArrayList<IntelDeviceDT> list) {
			deviceList = list;
			notifyDataSetChanged();
		}

		// 无版本信息的点击后不响应
		private boolean noClick(final IntelDeviceDT listDT) {
			// A row is locked only when the model contains one of the three listed strings and
			// both HDVersion and SWVersion are empty; e.g. an "E8820" with SWVersion set stays
			// clickable.
			String model = listDT.Model;
			if ((model.contains("E8810") || model.contains("E8820") || model.contains("AC9")) && TextUtils.isEmpty(listDT.HDVersion) && TextUtils.isEmpty(listDT.SWVersion)) {
				Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_VersionNo", "无版本信息");
				return true;
			}
			Statistics.onEventWithLabel(IntelNetworkActivity.this, "zw_VersionHas", "有版本信息");
			return false;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 14:// 获取SameConfig的开关
				// Each retry message raises its counter before re-requesting; the callbacks check
				// that counter against their limit before sending the next message.
				sameConfigRetryCount++;
				getSameConfig();
				break;
			case 12:// 获取同WIFI的开关
				sameWifiRetryCount++;
				getSameWifi();
				break;
			case 11:// 获取一键的开关
				sameStatusRetryCount++;
				getSameStatus();
				break;

			case -2:// 令牌无效
				// Shares the one-shot gate with showNoDataDialog, so at most one of these dialogs
				// or token handlers runs per resume.
				if (tokenErrorCount < 1) {
					tokenErrorCount++;
					TokenError();
				}
				break;
			case -1000:
				if (tokenErrorCount < 1) {
					tokenErrorCount++;
					TokenError2();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.intel_network_layout;
	}

	/**
	 * 跳转到设置界面再返回更新的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.error("--requestCode == " + requestCode + "--resultCode == " + resultCode);
		switch (requestCode) {
		// Request code 100 is shared by the settings page, NoDataDialog and MelveTraDialog, so only
		// the result code tells them apart: 101 carries an edited device back, 110 closes this
		// screen.
		case 100:// 设置页面
			if (resultCode == 101) {
				// Expects data to be present for result 101 and deviceDT.index to still point into
				// deviceList, as the row click set it.
				IntelDeviceDT deviceDT = (IntelDeviceDT) data.getSerializableExtra("deviceDT");
				deviceList.set(deviceDT.index, deviceDT);
				deviceAdapter.refreshListView(deviceList);
			} else if (resultCode == 110) {
				finish();
			}
			break;
		default:
			break;
		}

	}
}
