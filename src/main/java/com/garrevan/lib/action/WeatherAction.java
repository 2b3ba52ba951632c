/*
 * Fetches weather data for the device bound to the current page and pushes it into that device's
 * view. perform reuses the JSON cached in AppState if it was fetched within the last second.
 * Otherwise a worker thread looks up the client IP and requests weather for it, storing the result
 * and the request time in AppState. Outcomes are reported through the value field and
 * DeviceViewUpdater.runCondition with the callback, never through the return value, which is
 * always false.
 */
package com.garrevan.lib.action;

import android.content.Context;
import android.os.Looper;

import com.normetor.sdk.android.a_2;
import com.normetor.sdk.android.b_2;
import com.normetor.sdk.android.d;
import com.garrevan.lib.R;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAction extends BaseAction {

	private static final String TAG = WeatherAction.class.getSimpleName();
	
	private Device device;
	private Condition callback;
	private Context mContext;
	/**
	 * Set by clear(); the worker thread and the success callback both check it and stop once the
	 * action has been cleared.
	 */
	private boolean flag = false;
	private XmlContainer mContainer;
	
	@Override
	public boolean perform(final XmlContainer container, Context context, Object... args) {
		device = DeviceManager.getInstance().getDevice(container.getPageName());
		if (device == null) {
        	device = DeviceManager.getInstance().findCachedDevice(container.getPageName());
		}
        if(device == null){
            return false;
        }
		mContext = context;
		mContainer = container;
		
		JSONObject json = AppState.getInstance().getJson();
		long time = AppState.getInstance().getWeatherReqTime();
		// The cache window is 1000 ms: a repeat perform 800 ms after a stored fetch reuses the
		// JSON, while one at 1500 ms fetches again.
		if (json != null && System.currentTimeMillis() - time <= 1000) {
			value = "1";
			Logger.debug(TAG, "天气不需要更新，使用缓存中天气信息");
			try {
				DeviceViewUpdater.updateWeather(device, json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DeviceViewUpdater.runCondition(container, callback, getName());
			return false;
		}
		
		new Thread() {
			@Override
			public void run() {
				if (flag) return;
				String ip = CloudCommands.getClientIp();
				// getClientIp is tried up to three times before the request is given up as failed.
				if (ip == null) {
					ip = CloudCommands.getClientIp();
					if(ip == null){
						ip = CloudCommands.getClientIp();
					}
				}
				if (flag) return;
				if (ip != null) {
					// The worker thread needs its own Looper: prepare() before the request and
					// loop() after it, which blocks until onFinish quits it.
					Looper.prepare();
					try {
						reqWeather(ip);
					} catch (Exception e) {
						value = mContext.getString(R.string.req_weather_fail);
						DeviceViewUpdater.runCondition(container, callback, getName());
						Logger.error(WeatherAction.class.getSimpleName(), "reqWeather exception:"+e.getMessage());
						return;
					}
					Looper.loop();

				} else {
					value = mContext.getString(R.string.req_weather_fail);
					DeviceViewUpdater.runCondition(container, callback, getName());
				}
			}
		}.start();
		return false;
	}

	private void reqWeather(String ip) {
		d param = new d();
		param.a("ip", ip);
		param.a("format", 2);
		b_2.a(mContext, 39, Constants.juheUrl + "/weather/ip", "get", param,
				new a_2() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (flag) return;
						if (statusCode == 200) {
							Logger.debug(TAG, "weather=" + content);
							value = "1";
							try {
								JSONObject object = new JSONObject(content);
								int error_code = object.getInt("error_code");
								// Only error_code 0 refreshes the cache, stores the request time
								// read by the one-second check in perform, and runs the condition.
								if (error_code == 0) {
									value = "1";
									JSONObject result = object.getJSONObject("result");
									AppState.getInstance().setWeatherReqTime(System.currentTimeMillis());
									AppState.getInstance().setJson(result);
									DeviceViewUpdater.updateWeather(device, result);
									DeviceViewUpdater.runCondition(mContainer, callback, getName());
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						value = mContext.getString(R.string.req_weather_fail);
					}

					@Override
					public void onFinish() {
						Logger.debug(TAG, "request weather finish");
						// Quits the looper of whichever thread runs this callback; when that is
						// the worker thread, this ends the Looper.loop() it is blocked in.
						if (Looper.myLooper() != null) {
							Looper.myLooper().quit();
						}
					};

					@Override
					public void onFailure(int statusCode, String error_msg, Throwable error) {
						// On failure the HTTP status code itself becomes the value.
						value = String.valueOf(statusCode);
						Logger.error(TAG, "request weather fail, statusCode=" + statusCode + " responseString=" + error_msg);
					}
				});
	}

	public Condition getCallback() {
		return callback;
	}

	public void setCallback(Condition callback) {
		this.callback = callback;
	}

	@Override
	public void clear(){
		flag = true;
	}
}
