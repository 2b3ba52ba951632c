/*
 * Logs into the camera platform's third-party user service with the access token stored in shared
 * preferences, and keeps the facades and the isInit flag as static state shared by every caller. A
 * successful login stores the returned token in the platform config and opens a profile session.
 * Optionally it then fetches the account's device list and broadcasts it to the UI. updateAllInfo
 * and delectAllLd reconcile that remote list with local DAO rows of device type id 43, sending
 * adds and deletes through SmartGetAndSetDeviceToUrl.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.TWUserFacade4Third;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.common.IResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListResult;
import com.meldelin.ipcplatform.facade.entity.user.AddProfile4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.util.TWConfigUtils;
import com.melvetra.bean.EntityDevice;
import com.melvetra.db.DeviceDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartLanDingUtil {
	static final String TAG = SmartLanDingUtil.class.getSimpleName();
	private static TWUserFacade4Third mUserFacade;
	private static TWDeviceFacade mDeviceFacade;
	/**
	 * Reset to false at the start of each login attempt and set to true only inside a successful
	 * login callback, so it stays false while a login is pending or after one fails.
	 */
	public static boolean isInit = false;
	

	/**
	 * Asynchronous: returns before the login finishes. The user facade is created once and reused
	 * across calls. An empty stored token is still sent to login4Thrid.
	 */
	public static void lanDingInit() {
		isInit = false;
		if (mUserFacade == null) {
			mUserFacade = TWFacadeFactory.createUserThirdFacade();
		}
		final String thirdPlatformUserId = SharePrefUtils.getString("access_token", "");
		mUserFacade.login4Thrid(thirdPlatformUserId, new ICallbackListener<Login4ThridRsult>() {
			@Override
			public void onListenerResult(Login4ThridRsult rsult) {
				Log.e("TAG", rsult.toString());
				if (parseResult(rsult)) {
					loginToken(rsult);
					isInit = true;
				}
			}

		});

	}

	/**
	 * Same login sequence as lanDingInit, but a successful callback also requests the device list.
	 * isInit is set just before getDeviceList, so that call takes the fetch branch rather than
	 * starting another login.
	 */
	public static void lanDingInitWithList(final Context context) {
		isInit = false;
		if (mUserFacade == null) {
			mUserFacade = TWFacadeFactory.createUserThirdFacade();
		}
		final String thirdPlatformUserId = SharePrefUtils.getString("access_token", "");
		mUserFacade.login4Thrid(thirdPlatformUserId, new ICallbackListener<Login4ThridRsult>() {
			@Override
			public void onListenerResult(Login4ThridRsult rsult) {
				Log.e("TAG", rsult.toString());
				if (parseResult(rsult)) {
					loginToken(rsult);
					isInit = true;
					getDeviceList(context);
					
				}
			}

		});
		
	}

	/**
	 * The token goes into the shared config before the profile login starts. The profile-login
	 * result does not change isInit.
	 */
	protected static void loginToken(Login4ThridRsult rsult) {
		TWConfigUtils.getInstance().getConfig().setUserToken(rsult.getToken());
		mUserFacade.loginProfile4Thrid(rsult.getToken(),
				new ICallbackListener<AddProfile4ThridResult>() {
					@Override
					public void onListenerResult(AddProfile4ThridResult result) {
						if (!parseResult(result)) {
						}
					}

				});
	}

	public static boolean parseResult(IResult result) {
		return result.isOK();
	}
	
	/**
	 * When isInit is false this only starts a new login and returns without fetching anything, so
	 * the list needs a later call after login succeeds. A failed result or a null device list
	 * sends no broadcast.
	 */
	static void getDeviceList(final Context context) {
		if (mDeviceFacade == null) {
			mDeviceFacade = TWFacadeFactory.createDeviceFacade();
		}
		if (isInit) {
			mDeviceFacade.getDeviceList(new GetDeviceListListener() {
				@Override
				public void onListenerResult(GetDeviceListResult result) {
					Log.w(TAG, "getDeviceList.onListenerResult: " + result);
					if (parseResult(result)) {
						if(result.getDevice() != null){
							List<DeviceInfo> list = result.getDevice();
							Intent intent = new Intent();
							// The receiver tells messages apart by the "command" extra. The list
							// travels under the extra key with the same name.
							intent.setAction("com.EquipmentListFragment.HomeReceiver");
							intent.putExtra("command", "LDCameraList");
							intent.putExtra("LDCameraList", (Serializable)list);
							context.sendBroadcast(intent);
						}
					}
				}
			});

		}else {
			lanDingInit();
		}
	}
	/**
	 * Reconciles the remote list against local rows of type id 43 and returns mDevice itself. For
	 * example, with remote [A, B] and local [A], row A is rewritten with the remote name, type,
	 * location and key, while B is only passed to sgsdtu.add and is never written to the DAO here.
	 */
	public static List<DeviceInfo> updateAllInfo(Context context,List<DeviceInfo> mDevice,DeviceDao dao) {
		Log.e(TAG, "updateAllInfo");
		boolean noHave = true;
		// d comes from the same filter as this query and is only logged.
		List<EntityDevice> myDevice = dao.queryDevices("device_type_id == ? ", new String[]{43+""});
		long d = dao.count("device_type_id=?",  new String[]{43+""});
		Log.e(TAG, "d:"+d);

		EntityDevice device;
		SmartGetAndSetDeviceToUrl sgsdtu = SmartGetAndSetDeviceToUrl.getIntance(context);
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < mDevice.size(); i++) {
			Log.e(TAG, mDevice.get(i).toString());
			noHave = true;
			for (int j = 0; j < myDevice.size(); j++) {
				// A remote device matches a local row when its device id equals the row's mac. If
				// two local rows share that mac, both are updated.
				if(mDevice.get(i).getDeviceId().equals(myDevice.get(j).getMac())){
					noHave = false;
					Log.e(TAG, "noHave:"+noHave);
					Log.e(TAG, "noHave:"+myDevice.get(j).toString());
					device = myDevice.get(j);
					// A null remote name falls back to a fixed default name.
					if (mDevice.get(i).getName() == null) {
						device.setDevice_name("兰丁摄像头");
					} else {
						device.setDevice_name(mDevice.get(i).getName());
					}
					Log.e(TAG, "LDdevice setDevice_name: "+device.getDevice_name()); 
					device.setType("SX01");
					device.setDevice_where("landing");
					device.setDevice_type_id(43);
					
					device.setKey(mDevice.get(i).getDeviceId());
					device.setMac(mDevice.get(i).getDeviceId());
					all.add(device.getMac());
					
					dao.update(device);
				}
			}
			
			// noHave stays true only when no local row matched this remote device.
			if(noHave){
				Log.e(TAG, "noHave:"+noHave);
				device = new EntityDevice();
				if (mDevice.get(i).getName() == null) {
					device.setDevice_name("兰丁摄像头");
				} else {
					device.setDevice_name(mDevice.get(i).getName());
				}
				Log.e(TAG, "YSdevice setDevice_name: "+device.getDevice_name()); 
				device.setType("SX01");
				device.setDevice_where("landing");
				device.setDevice_type_id(43);
				
				device.setKey(mDevice.get(i).getDeviceId());
				device.setMac(mDevice.get(i).getDeviceId());
				
				Log.w(TAG, "newData insert");
				//上传设备信息到云平台
				Log.w(TAG, "resultWeb:"+device.toString()); 
				String resultWeb = sgsdtu.add(device);
				Log.w(TAG, "resultWeb:"+resultWeb);
			}
			
		}
		
		return mDevice;
	}

	/**
	 * Issues one remote delete per local row of type id 43. The local rows are neither removed nor
	 * changed by this method.
	 */
	public static void delectAllLd(Context context,DeviceDao dao) {
		Log.e(TAG, "delectAllLD");
		SmartGetAndSetDeviceToUrl sgsdtu = SmartGetAndSetDeviceToUrl.getIntance(context);
		List<EntityDevice> myDevice = dao.queryDevices("device_type_id == ? ", new String[]{43+""});
		EntityDevice device;
		for (int i = 0; i < myDevice.size(); i++) {
			device = myDevice.get(i);
			String resultWeb = sgsdtu.delete(device);
			Log.e(TAG, "resultWeb delete:"+resultWeb);
		}
		
	}
	
}
