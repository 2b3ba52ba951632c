/*
 * Compares the server's last change time with the stored one and, when they differ or
 * SmartService.yinshiJar is false, runs deleteAllDB, reloads devices through
 * SmartGetAndSetDeviceToUrl.select and syncs the help record. The Constant code it returns tells
 * the caller that nothing changed, that the reload succeeded or failed, or that the time could not
 * be fetched.
 */
package com.melvetra.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.service.SmartService;

public class SmartGetLastTime {

	private Context mContext = null;
	private String token = null;
	private final String TAG = "SmartGetLastTime ";
	private DeviceDao db;

	public SmartGetLastTime(Context context) {
		mContext = context;
		token = SharePrefUtils.getString("access_token", "");
		db = DeviceDao.getInstance(mContext);
	}

	// 初始化更新表数据
	public int getUpdateTime() {
		int result = Constant.INSERT_DEVICE_NONE;
		String timeFromUrl = SmartChangeTime.getTimeFromUrl(mContext, token);
		// The "error" text from SmartChangeTime means the time could not be fetched, and nothing
		// local is touched.
		if ("error".equals(timeFromUrl)) {
			result = Constant.GET_LAST_TIME_FAILURE;
			return result;
		}

		// An empty server time returns INSERT_DEVICE_NONE without any change.
		if (!TextUtils.isEmpty(timeFromUrl)) {
			String timeTemp = SmartChangeTime.getTime(mContext);

			Log.i("dawn", TAG + "timeDB = " + timeTemp + " url time = "
					+ timeFromUrl);
			// Equal times with the flag already set only save the time again and keep
			// INSERT_DEVICE_NONE.
			if (timeFromUrl.equals(timeTemp) && SmartService.yinshiJar) {
				SmartChangeTime.saveTime(mContext, timeFromUrl);
			} else {
				
				if(!SmartService.yinshiJar){
					SmartService.yinshiJar = true;
				}
				deleteAllDB();
				
				// 去select
				SmartGetAndSetDeviceToUrl setDevice = SmartGetAndSetDeviceToUrl
						.getIntance(mContext);
				boolean select = setDevice.select(-1);
				if (select) {
					result = Constant.INSERT_DEVICE_SUCCESS;

					SmartGetAndSetHelpToUrl helpToUrl = new SmartGetAndSetHelpToUrl(mContext, db);
					helpToUrl.updateHelp();
					
					// The server time is saved only after a successful select, so after a failed
					// reload the times still differ and the next call reloads again.
					SmartChangeTime.saveTime(mContext, timeFromUrl);
				}else {
					result = Constant.INSERT_DEVICE_FAILURE;
				}
			}

		}
		return result;
	}

	/**
	 * Runs the three DeviceDao deletes with null arguments before select refills the local data.
	 */
	private void deleteAllDB(){
		db.delete(null,null);
		db.deleteDevices(null, null);
		db.deleteAllHelps(null, null);
	}

}
