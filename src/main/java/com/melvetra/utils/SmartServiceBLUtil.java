/*
 * Wraps the gateway requests made through mBroadLinkPost and turns each JSON reply into either an
 * in-app broadcast for a screen or an error message posted to SmartService.mHandler. Each request
 * reads an integer "code" from the reply and treats 0 as success; most nonzero codes go through
 * makeToast, and a null mBroadLinkPost sends BL_POST_NULL instead. Two flows share mTimeCountDown:
 * easyConfigBL starts it so each progress callback runs getBLEquipmentFromLocation, and
 * studyBLCode starts it so each callback runs getBLCode. Gateway device lists are parsed by the
 * two getDeviceFromResult overloads into EntityDevice records tagged "bolian". Those records are
 * checked against DeviceDao by mac before being added or updated on the server.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ctc.itv.melvetra.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.bean.SmartHoldItem;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.service.SmartService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博联服务工具类
 */
public class SmartServiceBLUtil {

	/**
	 * Prefix for log text; the tag passed to Log is "dawn" in every call in this class.
	 */
	private static String LOG = "SmartServiceBLUtil ";
	/**
	 * Gateway wrapper used by every request; most methods test it for null first, and makeToast
	 * may fetch it again after error code 4.
	 */
	private SmartRequestBroadLinkPost mBroadLinkPost;
	// 时间倒计时工具
	private SmartTimeCountDownUtil mTimeCountDown;
	/**
	 * Used to scope every broadcast to this app's package with setPackage and to look up message
	 * strings.
	 */
	Context mContext;

	/**
	 * The wrapper comes from a getInstance call, while each instance of this class gets its own
	 * countdown timer.
	 */
	public SmartServiceBLUtil(Context context) {
		mBroadLinkPost = SmartRequestBroadLinkPost.getInstance(context);
		mContext = context;
		mTimeCountDown = new SmartTimeCountDownUtil();
	}

	// 智能插座获取网关数据失败 通知发送广播
	private void SocketRequestFailure() {
		// Tells the socket screen's receiver that a request failed; getBLSocketState and
		// setBLSocketState send it on every path except success.
		Intent intent = new Intent();
		intent.setAction("com.SmartSocketActivity.SocketReceiver");
		intent.putExtra("command", "SocketRequestFailure");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	// 博联一键配置配置失败通知发送广播
	final void easyConfigBLFailure() {
		// Sent for each configuration failure: empty credentials, a nonzero or null reply, a
		// caught exception, or a failed server add in getBLEquipmentFromLocation.
		Intent intent = new Intent();
		intent.setAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		intent.putExtra("command", "fastUnionFailure");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
	
	// 博联设备添加成功，通知发送广播
	final void easyConfigBLSuccess(EntityDevice device) {
		Intent intent = new Intent();
		intent.setAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		intent.putExtra("command", "addDeviceSuccess");
		// The record that was added to the server travels in the "device" extra.
		intent.putExtra("device", device);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	// 获取学习码时，通知发送广播
	final void getBLCode(String mac, String actionName, int key_id, int code_id, int device_urlId) {
		// Runs on each progress callback of the countdown started in studyBLCode and asks the
		// gateway whether a learned code is ready for mac. Only code 0 ends the polling: it
		// broadcasts the code with the caller's ids and then stops the timer. A nonzero code or a
		// null reply is left silent, so the next tick simply asks again.
		Log.i("dawn", LOG + "get broad link code start");
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.getCode(mac);
				Log.e("dawn", "get broad link code result=" + result);
				if (result != null) {
					JSONObject mainObject = new JSONObject(result);
					int code = mainObject.getInt("code");
					if (code == 0) {
						String code_data = mainObject.getString("data");
						getBLCodeSuccess(actionName, code_data, key_id, mac, code_id, device_urlId);
						// 停止倒计时
						mTimeCountDown.stop();
					}
				} else {
					Log.e("dawn", LOG + "get broad link code result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no wrapper, the service handler gets BL_POST_NULL and the learning screen gets
			// no failure broadcast from this call.
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	// 获取学习码失败，通知发送广播
	final void getBLCodeFailure(String actionName) {
		// The action comes from the caller, so whichever screen started learning receives this;
		// studyBLCode sends it from the timer's stop callback or when the learn request returns a
		// nonzero code.
		Intent intent = new Intent();
		intent.setAction(actionName);
		intent.putExtra("command", "getCodeFailure");
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	// 获取学习码成功，通知发送广播
	private void getBLCodeSuccess(String actionName, String data, int key_id, String mac, int code_id, int device_urlId) {
		// Echoes key_id, code_id, device_urlId and mac back unchanged, beside the learned code in
		// "infraredCode".
		Intent intent = new Intent();
		intent.setAction(actionName);
		intent.putExtra("command", "getCodeSuccess");
		intent.putExtra("infraredCode", data);
		intent.putExtra("deviceUrlId", device_urlId);
		intent.putExtra("keyId", key_id);
		intent.putExtra("codeId", code_id);
		intent.putExtra("mac", mac);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * 博联设备配置成功，更新服务器获取設备
	 */
	final void getBLEquipmentFromLocation(int deviceTypeId) {
		// Polled by the easyConfigBL countdown. Each call reads the gateway's device list, keeps
		// only entries of the family given by deviceTypeId, and looks for the first one not
		// already stored locally. The timer is stopped only when such a device is found; if every
		// match is already stored, polling goes on.
		Log.i("dawn", LOG + "get broad link equipment from location start");
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.getCollectionList();
				if (result != null) {
					JSONObject mainObject = new JSONObject(result);
					int code = mainObject.getInt("code");
					if (code == 0) {
						String equipmentStr = mainObject.getString("list");

						Log.i("dawn", LOG + " equipment list str = " + equipmentStr);

						// For example, with deviceTypeId 37 only entries typed "SP2" or "10001"
						// survive.
						final List<EntityDevice> devices = getDeviceFromResult(equipmentStr, deviceTypeId);
						for (int i = 0; i < devices.size(); i++) {
							final EntityDevice device = devices.get(i);
							// 从本地数据库查询设备是否存在
							List<EntityDevice> localDevice = DeviceDao.getInstance(mContext).queryDevices(
									"device_where = ? and mac = ? ", new String[] { "bolian", device.getMac() });
							// A device with this mac already in the local table under "bolian"
							// counts as previously added and is skipped.
							if (localDevice != null && localDevice.size() != 0) {
								continue;
							}
							// 停止倒计时
							mTimeCountDown.stop();
							// The server add runs on a new thread, so its success or failure
							// broadcast is sent later from that thread.
							new Thread() {
								public void run() {
									// 更新到服务器
									String result = SmartGetAndSetDeviceToUrl.getIntance(mContext).add(device);
									if ("success".equals(result)) {
										easyConfigBLSuccess(device);
									} else {
										easyConfigBLFailure();
									}
								};
							}.start();
							// At most one new device is handled per call, even if the list holds
							// several.
							break;
						}
					}else{
						// A nonzero list code posts an error message but leaves the countdown
						// running.
						makeToast(code);
					}
				} else {
					Log.e("dawn", LOG + "get broad link equipment from location result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}
	/**
	 * 根据字符串获得设备列表
	 * @param result
	 * @return
	 */
	private List<EntityDevice> getDeviceFromResult(String result) {
		// Parses the gateway list with Gson into SmartHoldItem entries and maps every one, with no
		// type filter; updateDeviceLocation uses this form. The type id comes from
		// setTypeToTypeId, so unknown types get -1. An empty string or an empty or null parsed
		// list yields an empty list, not null.
		List<EntityDevice> devices = new ArrayList<EntityDevice>();
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			List<SmartHoldItem> reservedSettings = gson.fromJson(result, new TypeToken<ArrayList<SmartHoldItem>>() {
			}.getType());
			if (reservedSettings != null && reservedSettings.size() != 0) {
				for (int i = 0; i < reservedSettings.size(); i++) {
					SmartHoldItem item = reservedSettings.get(i);
					String type = item.getType();
					EntityDevice device = new EntityDevice();
					device.setMac(item.getMac());
					device.setType(item.getType());
					device.setLock(item.getLock());
					device.setCommunication_id(item.getId());
					device.setKey(item.getKey());
					device.setPassword(item.getPassword());
					device.setDevice_type_id(setTypeToTypeId(item.getType()));
					device.setDevice_where("bolian");
					String name = item.getName();
					// A name that is missing, the literal "null", or one of two stock names is
					// replaced by the default for the type; for example type "A1" named "智能插座"
					// becomes "环境监测仪". A type other than the four name forms checked here, such as
					// "10004", leaves the device name unset in that case.
					if (name == null || "".equals(name) || "null".equals(name) || "空气质量仪".equals(name) || "智能插座".equals(name)) {
						if ("RM2".equals(type)) {
							device.setDevice_name("智能遥控");
						} else if ("A1".equals(type)) {
							device.setDevice_name("环境监测仪");
						} else if ("SP2".equals(type)) {
							device.setDevice_name("智能插座");
						} else if ("SPMini".equals(type)) {
							device.setDevice_name("Mini插座");
						}
					} else {
						device.setDevice_name(name);
					}
					devices.add(device);
				}
			}
		}
		return devices;
	}
	/**
	 * 根据字符串获得设备列表
	 * @param result
	 * @param deviceTypeId 设备的类型id(有限范围值:37 插座、36 遥控器、39 空气检测仪、35 Mini插座)
	 * @return
	 */
	private List<EntityDevice> getDeviceFromResult(String result, int deviceTypeId) {
		// Same parsing as the one-argument form, but for the configuration poll: it drops entries
		// of other families and normalizes each kept type, whether given as a name or as a numeric
		// string, to the name form for both type and addequipment_type.
		List<EntityDevice> devices = new ArrayList<EntityDevice>();
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			List<SmartHoldItem> reservedSettings = gson.fromJson(result, new TypeToken<ArrayList<SmartHoldItem>>() {
			}.getType());
			if (reservedSettings != null && reservedSettings.size() != 0) {
				for (int i = 0; i < reservedSettings.size(); i++) {
					SmartHoldItem item = reservedSettings.get(i);
					String type = item.getType();
					// An item is kept only when deviceTypeId and its type fall in one of the four
					// pairs, so a deviceTypeId other than 35, 36, 37 or 39 keeps nothing. For
					// example deviceTypeId 36 with type "10002" passes, while type "SP2" is
					// skipped.
					if (!(35 == deviceTypeId && ("SPMini".equals(type) || "10016".equals(type))) 
							&& !(37 == deviceTypeId && ("SP2".equals(type) || "10001".equals(type)))
							&& !(39 == deviceTypeId && ("A1".equals(type) || "10004".equals(type)))
							&& !(36 == deviceTypeId && ("RM2".equals(type) || "10002".equals(type)))) {
						continue;
					}
					
					EntityDevice device = new EntityDevice();
					device.setMac(item.getMac());
					device.setLock(item.getLock());
					device.setCommunication_id(item.getId());
					device.setKey(item.getKey());
					device.setPassword(item.getPassword());
					// 博联设备
					device.setDevice_type_id(deviceTypeId);
					device.setDevice_where("bolian");
					String name = item.getName();
					if ("RM2".equals(type) || "10002".equals(type)) {
						if (TextUtils.isEmpty(name)){
							name = "智能遥控";
						}
						device.setDevice_name(name);
						device.setType("RM2");
						device.setAddequipment_type("RM2");
					} else if ("A1".equals(type) || "10004".equals(type)) {
						// For type "10004" with an empty name, the record ends up named "环境监测仪"
						// with type "A1".
						if (TextUtils.isEmpty(name) || "空气质量仪".equals(name)) {
							name = "环境监测仪";
						}
						device.setDevice_name(name);
						device.setAddequipment_type("A1");
						device.setType("A1");
					} else if ("SP2".equals(type) || "10001".equals(type)) {
						if (TextUtils.isEmpty(name)) {
							name = "智能插座";
						}
						device.setDevice_name(name);
						device.setAddequipment_type("SP2");
						device.setType("SP2");
					} else if ("SPMini".equals(type) || "10016".equals(type)) {
						if (TextUtils.isEmpty(name) || "智能插座".equals(name)) {
							name = "Mini插座";
						}
						device.setDevice_name(name);
						device.setAddequipment_type("SPMini");
						device.setType("SPMini");
					} else {
						device.setAddequipment_type(type);
						device.setType(type);
						if (TextUtils.isEmpty(name)) {
							name = "";
						}
						device.setDevice_name(name);
					}
					devices.add(device);
				}
			}
		}
		return devices;
	}
	/**
	 * 吐司显示博联错误信息
	 * 
	 * @param errorCode
	 */
	private void makeToast(int errorCode) {
		// Translates a gateway error code into a BL_POST_FAILURE message whose obj is a localized
		// string, posted to SmartService.mHandler; the method shows nothing itself. Code 4 also
		// resets: it reinitializes the network if the wrapper exists, or fetches the wrapper if it
		// is null. Any code not listed falls back to the disconnect string, so for example -5 and
		// 4 produce the same text.
		Message msg = new Message();
		if (4 == errorCode) {
			if (mBroadLinkPost != null) {
				SmartRequestBroadLinkPost.initBLNetwork();
			} else {
				mBroadLinkPost = SmartRequestBroadLinkPost.getInstance(mContext);
			}
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_disconnect);
		} else if (-103 == errorCode) {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_uninitialized);
		} else if (-3 == errorCode) {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_offline);
		} else if (-100 == errorCode) {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_time_out);
		} else if (-7 == errorCode) {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_reset);
		} else if (-1 == errorCode) {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_parameters_error);
		} else {
			msg.what = Constant.BL_POST_FAILURE;
			msg.obj = mContext.getResources().getString(R.string.smart_toast_bl_disconnect);
		}
		SmartService.mHandler.sendMessage(msg);
	}

	// 将博联的设备type转换为yueme的智能设备type_id
	private int setTypeToTypeId(String type) {
		// Each family is accepted under two type strings; for example "SP2" and "10001" both give
		// 37. Anything else, including null, gives -1, since equals is called on the literal.
		if ("RM2".equals(type) || "10002".equals(type)) {
			return 36;
		} else if ("A1".equals(type) || "10004".equals(type)) {
			return 39;
		} else if ("SP2".equals(type) || "10001".equals(type)) {
			return 37;
		} else if ("SPMini".equals(type) || "10016".equals(type)) {
			return 35;
		}
		return -1;
	}

	/**
	 * 添加博联设备到博联服务器
	 * 
	 * @param devices
	 */
	public void addBLDevice(List<EntityDevice> devices) {
		// Registers each device with the gateway one at a time; a RemoteException on one device is
		// printed and the loop moves on to the next. The result is only logged, never parsed.
		if (devices == null || devices.size() == 0) {
			return;
		}
		for (EntityDevice device : devices) {
			try {
				String result = mBroadLinkPost.addDevice(device.getMac(), device.getType(), device.getDevice_name(),
						device.getLock(), device.getPassword(), device.getCommunication_id(), device.getKey());

				Log.i("dawn", LOG + "add broad link device name=" + device.getDevice_name() + "  result=" + result);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消clound网关对设备进行配置
	 */
	public void cancelBLEasyConfig() {
		// Only code 0 produces a broadcast; a nonzero code, null reply or exception is just
		// logged. This method does not stop mTimeCountDown, so a configuration poll already
		// running keeps going.
		Log.i("dawn", LOG + "bl broad link cancel easy config start");
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.cancelEasyConfig();
				Log.i("dawn", LOG + " bl broad link cancel easy config result = " + result);
				if (result != null) {
					JSONObject mainObject = new JSONObject(result);
					int code = mainObject.getInt("code");
					if (code == 0) {
						Intent intent = new Intent();
						intent.setAction("com.AddEquipmentActivity.AddEquipmentReceiver");
						intent.putExtra("command", "cancelEasyConfigSuccess");
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					} else {
						Log.e("dawn", "cancel broad link easy config failure");
					}
				} else {
					Log.e("dawn", LOG + "cancelbroad link easy config result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	/**
	 * 调用clound网关对设备进行配置
	 * 
	 * @param ssid
	 * @param password
	 * @param deviceTypeId
	 */
	public void easyConfigBL(String ssid, String password, final int deviceTypeId) {
		Log.i("dawn", LOG + "easy config broad link start");
		// Empty credentials fail before any gateway call, sending both the failure broadcast and
		// the parameter-error message.
		if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
			easyConfigBLFailure();
			makeToast(-1);
			return;
		}
		Log.i("dawn", LOG + "broad link easy config ssid=" + ssid);
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.easyConfig(ssid, password);
				if (result != null) {
					JSONObject mainObject = new JSONObject(result);
					// 状态码
					int code = mainObject.getInt("code");
					Log.i("dawn", LOG + " broad link easy config out json = " + mainObject.toString());
					if (code == 0) {
						// Code 0 only means configuration started; the device itself is found by
						// polling the gateway list on each progress callback until
						// getBLEquipmentFromLocation stops the timer.
						Log.i("dawn", LOG + " search device from location");
						// 开启从网关搜索设备的倒计时
						mTimeCountDown.setListener(new SmartTimeCountDownUtil.TimeCountDownListener() {
							@Override
							public void startAction() {

							}

							@Override
							public void stopAction() {

							}

							@Override
							public void progressAction() {
								getBLEquipmentFromLocation(deviceTypeId);
							}
						});
						// These arguments go to the shared timer; studyBLCode starts the same
						// object with 10000 and 500.
						mTimeCountDown.start(7000, 1000);
					} else {
						// A nonzero code sends the failure broadcast without a toast, as do the
						// exceptions caught below.
						easyConfigBLFailure();
					}
				} else {
					Log.e("dawn", LOG + "broad link easy config result ==null");
					easyConfigBLFailure();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				easyConfigBLFailure();
			} catch (JSONException e) {
				e.printStackTrace();
				easyConfigBLFailure();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	/**
	 * 获取a1设备的当前数值
	 * 
	 * @param mac
	 */
	public void getBLA1State(String mac) {
		Log.i("dawn", LOG + "get broad link a1 state start");
		if (TextUtils.isEmpty(mac)) {
			Log.e("dawn", LOG + " get broad link a1 state mac = " + mac);
			makeToast(-1);
		} else if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.a1Refresh(mac);
				Log.i("dawn", "get broad link a1 state result = " + result);
				if (result != null) {
					JSONObject object1 = new JSONObject(result);
					int code = object1.getInt("code");
					if (code == 0) {
						Intent intent = new Intent();
						intent.setAction("com.EnvironmentMonitorActivity.EnvironmentReceiver");
						intent.putExtra("command", "a1Refresh");
						// The whole raw reply string, not a parsed field, is forwarded in "data"
						// for the receiver to read.
						intent.putExtra("data", result);
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					} else {
						makeToast(code);
					}
				} else {
					Log.e("dawn", LOG + "get broad link a1 state result == null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	/**
	 * 获得学习码暂停
	 */
	public void getBLCodePause() {
		// Stops whichever flow currently uses the shared timer, the learning poll and the
		// configuration poll alike.
		if (mTimeCountDown != null) {
			mTimeCountDown.stop();
		}
	}

	/**
	 * 获取博联设备状态
	 * 
	 * @param mac
	 */
	public void getBLDeviceState(String mac) {
		Log.i("dawn", LOG + "get broad link device state start");
		if (TextUtils.isEmpty(mac)) {
			Log.e("dawn", LOG + " get broad link device state mac = " + mac);
			makeToast(-1);
		} else if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.getDeviceState(mac);
				Log.i("dawn", LOG + "get broad link device state result = " + result);
				if (result != null) {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					if (code == 0) {
						// Status is read as a string here, while getBLSocketState reads its status
						// as an int; a reply without the field throws JSONException, which is only
						// printed.
						String stateStr = object.getString("status");
						Intent intent = new Intent();
						intent.setAction("com.EquipmentListFragment.HomeReceiver");
						intent.putExtra("command", "getDeviceStateSuccess");
						intent.putExtra("state", stateStr);
						intent.putExtra("mac", mac);
						intent.setPackage(mContext.getPackageName());
						mContext.sendBroadcast(intent);
					} else {
						makeToast(code);
					}
				} else {
					Log.e("dawn", LOG + "get broad link device state result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	/**
	 * 打印博联SDK版本
	 */
	public void getBLSDKVersion() {
		Log.i("dawn", LOG + "get broad link sdk version start");
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.getSDKVersion();
				Log.i("dawn", LOG + "get sdk version result=" + result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

	/**
	 * 获取智能插座状态
	 * 
	 * @param mac
	 */
	public void getBLSocketState(String mac) {
		// Each path shown ends in either the getSocketState broadcast or SocketRequestFailure; the
		// early return on success is what skips the failure broadcast at the end. For instance,
		// code -3 posts the offline string and then sends SocketRequestFailure.
		Log.i("dawn", LOG + "get broad link socket state start");
		if (TextUtils.isEmpty(mac)) {
			Log.e("dawn", LOG + " get broad link socket state mac = " + mac);
			makeToast(-1);
			SocketRequestFailure();
		} else {
			if (mBroadLinkPost != null) {
				try {
					String result = mBroadLinkPost.getSocketState(mac);
					Log.i("dawn", LOG + "get broad link socket state result = " + result);
					if (result != null) {
						JSONObject socketObject = new JSONObject(result);
						int code = socketObject.getInt("code");
						if (code == 0) {
							int state = socketObject.getInt("status");
							// A reply with code 0 but without "periodic_task" throws here, so no
							// success is sent and the failure broadcast follows.
							String task = socketObject.getString("periodic_task");
							Intent intent = new Intent();
							intent.setAction("com.SmartSocketActivity.SocketReceiver");
							intent.putExtra("command", "getSocketState");
							intent.putExtra("state", state);
							intent.putExtra("task", task);
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);
							return;
						} else {
							makeToast(code);
						}
					} else {
						Log.e("dawn", LOG + "get broad link socket state result == null");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
			}
			SocketRequestFailure();
		}

	}

	/**
	 * 发送博联码
	 * 
	 * @param mac
	 *            博联设备的mac
	 * @param infraredCode
	 *            红外码
	 */
	public void sendBLCode(String mac, String infraredCode) {
		Log.i("dawn", LOG + "send broad link code start");
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(infraredCode)) {
			Log.e("dawn", LOG + "send broad link code mac = " + mac + " infraredCode = " + infraredCode);
			makeToast(-1);
		} else {
			if (mBroadLinkPost != null) {
				try {
					String result = mBroadLinkPost.sendCode(mac, infraredCode);
					Log.e("dawn", LOG + "send broad link code result=" + result);
					if (result != null) {
						JSONObject mJsonObject = new JSONObject(result);
						int code = mJsonObject.getInt("code");
						// Success sends no broadcast; only a nonzero code reaches the user,
						// through makeToast.
						if (code != 0) {
							makeToast(code);
						}
					} else {
						Log.e("dawn", LOG + "send broad link code result ==null");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
			}
		}
	}

	/**
	 * 设置智能插座状态
	 * 
	 * @param mac
	 * @param state
	 *            插座状态，-1 视为参数错误
	 */
	public void setBLSocketState(String mac, int state) {
		Log.i("dawn", LOG + "set broad link socket state start");
		// -1 is treated as a missing state; any other int goes to the gateway unchanged.
		if (TextUtils.isEmpty(mac) || state == -1) {
			Log.e("dawn", LOG + " set broad link socket state mac = " + mac + " state = " + state);
			makeToast(-1);
			SocketRequestFailure();
		} else {
			if (mBroadLinkPost != null) {
				try {
					String result = mBroadLinkPost.setSocketState(mac, state);
					Log.i("dawn", LOG + " set broad link socket state result=" + result);
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("code");
						if (code == 0) {
							Intent intent = new Intent();
							intent.setAction("com.SmartSocketActivity.SocketReceiver");
							intent.putExtra("command", "setSocketStateSuccess");
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);
							return;
						} else {
							makeToast(code);
						}
					} else {
						Log.e("dawn", LOG + " set broad link socket state result ==null");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
			}
			// Reached after a nonzero code, a null reply, a caught exception or a missing wrapper.
			SocketRequestFailure();
		}

	}

	/**
	 * 设置智能插座定时任务
	 * 
	 * @param mac
	 * @param name
	 * @param task
	 */
	public void setBLSocketTask(String mac, String name, SmartBLSocketTask task) {
		Log.i("dawn", LOG + "set broad link socket task start");
		// Unlike the other socket calls, failures here post a message but send no
		// SocketRequestFailure broadcast, and task is passed on without a null check.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(name)) {
			Log.e("dawn", LOG + " set broad link socket task mac = " + mac + " name = " + name);
			makeToast(-1);
		} else {
			if (mBroadLinkPost != null) {
				try {
					String result = mBroadLinkPost.setTask(mac, name, task);
					Log.i("dawn", LOG + "set broad link socket task result=" + result);
					if (result != null) {
						JSONObject jsonResultObject = new JSONObject(result);
						int code = jsonResultObject.getInt("code");
						if (code == 0) {
							Intent intent = new Intent();
							intent.setAction("com.SmartSocketActivity.SocketReceiver");
							intent.putExtra("command", "setSocketTaskSuccess");
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);
						} else {
							makeToast(code);
						}
					} else {
						Log.e("dawn", LOG + "set broad link socket task result ==null");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
			}
		}
	}

	/**
	 * 学习博联码。调用后会启动倒计时不断获取红外码，并发送广播通知界面，所以要注意停止倒计时
	 * 
	 * @param mac
	 * @param actionName
	 * @param key_id
	 * @param code_id
	 * @param device_urlId
	 */
	public void studyBLCode(final String mac, final String actionName, final int key_id, final int code_id, final int device_urlId) {
		Log.i("dawn", LOG + "study broad link code start");
		// With an empty actionName there is no action to broadcast on, so only the parameter-error
		// message is sent.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(actionName)) {
			makeToast(-1);
			if (!TextUtils.isEmpty(actionName)) {
				getBLCodeFailure(actionName);
			}
			return;
		}
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.studyCode(mac);
				Log.e("dawn", "study broad link code result=" + result);
				if (result != null) {
					JSONObject jsonResultObject = new JSONObject(result);
					int code = jsonResultObject.getInt("code");
					if (code == 0) {
						// 开始时间倒计时
						mTimeCountDown.setListener(new SmartTimeCountDownUtil.TimeCountDownListener() {
							/**
							 * 倒计时结束
							 */
							@Override
							public void stopAction() {
								// Runs from the timer's stop callback and reports getCodeFailure
								// to the screen that started learning.
								getBLCodeFailure(actionName);
							}

							@Override
							public void startAction() {
							}

							@Override
							public void progressAction() {
								getBLCode(mac, actionName, key_id, code_id, device_urlId);
							}
						});
						// Each progress callback runs getBLCode; the timer is stopped there on
						// success or by getBLCodePause.
						mTimeCountDown.start(10000, 500);
					} else {
						makeToast(code);
						getBLCodeFailure(actionName);
					}
				} else {
					// A null reply or a caught exception is only logged, so the screen gets
					// neither success nor failure in those cases.
					Log.e("dawn", LOG + "study broad link code result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}

	}

	/**
	 * 修改博联设备名称
	 * 
	 * @param name
	 * @param mac
	 * @param lock
	 */
	public void updateBLDeviceName(String name, String mac, int lock) {
		Log.i("dawn", LOG + "update broad link device name start");
		// Invalid arguments are only logged, with no message or broadcast, and the gateway reply
		// is logged without checking its code.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac) || lock == -1) {
			Log.e("dawn", LOG + "update broad link device name mac = " + mac + " name = " + name + " lock = " + lock);
		} else {
			if (mBroadLinkPost != null) {
				try {
					String result = mBroadLinkPost.updateDeviceName(mac, name, lock);
					Log.i("dawn", LOG + "update broad link device name result=" + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
			}
		}
	}

	/**
	 * 更新博联设备地址
	 */
	public void updateDeviceLocation() {
		// Re-reads the gateway list and, for each device already stored locally under "bolian",
		// copies a changed key or password onto the stored record and pushes it to the server on a
		// new thread. Devices not yet stored locally are ignored here.
		Log.i("dawn", LOG + "update broad link device location");
		if (mBroadLinkPost != null) {
			try {
				String result = mBroadLinkPost.getCollectionList();
				if (result != null) {
					JSONObject mainObject = new JSONObject(result);
					int code = mainObject.getInt("code");
					if (code == 0) {
						String equipmentStr = mainObject.getString("list");

						Log.i("dawn", LOG + " broad link device location equipment list str = " + equipmentStr);

						List<EntityDevice> devices = getDeviceFromResult(equipmentStr);
						for (int i = 0; i < devices.size(); i++) {
							EntityDevice bldevice = devices.get(i);
							// 从本地数据库查询设备是否存在
							List<EntityDevice> localDevice = DeviceDao.getInstance(mContext).queryDevices(
									"device_where = ? and mac = ? ", new String[] { "bolian", bldevice.getMac() });
							if (localDevice != null && localDevice.size() > 0) {
								final EntityDevice device = localDevice.get(0);
								if (!bldevice.getKey().equals(device.getKey()) || bldevice.getPassword() != device.getPassword()) {
									// The record from the local query is changed in place before
									// the server update thread reads it.
									device.setKey(bldevice.getKey());
									device.setPassword(bldevice.getPassword());
									new Thread() {
										public void run() {
											// 更新到服务器
											SmartGetAndSetDeviceToUrl.getIntance(mContext).update(device);
										};
									}.start();
								}
							}
						}
					}else{
						makeToast(code);
					}
				} else {
					Log.e("dawn", LOG + "get broad link equipment from location result ==null");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SmartService.mHandler.sendEmptyMessage(Constant.BL_POST_NULL);
		}
	}

}
