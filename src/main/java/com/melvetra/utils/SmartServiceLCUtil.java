/*
 * Adds and starts a gateway device. addLeChengGateway registers a search-result listener,
 * initializes the shared post helper, then runs the search on a new thread. When a search result
 * arrives, it is turned into an EntityDevice, added through the helper and then through
 * SmartGetAndSetDeviceToUrl, and only when both succeed is "addDeviceSuccess" broadcast. Every
 * other path broadcasts "addDeviceFailure" to the same receiver action. startupLeChengGateway
 * reuses the bind request in mode "2" and reports only failure.
 */
package com.melvetra.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melvetra.bean.EntityDevice;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.service.SmartService;

/**
 * leCheng interface
 * @ClassName: SmartServiceLCUtil
 */
public class SmartServiceLCUtil {

	/**
	 * Prefix put before each log message so this class's lines are easy to find under the shared
	 * log tag.
	 */
	static String LOG = "ServiceLeChengUtil";
	
	SmartRequestLeChengPost mLeChengPost;
	Context mContext;
	
	private SmartTimeCountDownUtil mTimeCountDown;

	/**
	 * @Description: 非服务的构造
	 * @param context
	 */
	public SmartServiceLCUtil(Context context) {
		// The helper comes from getInstance, and addLeChengGateway replaces its listener on each
		// call, so the last caller's listener receives the search results.
		mLeChengPost = SmartRequestLeChengPost.getInstance(context);
		mContext =context;
		mTimeCountDown = new SmartTimeCountDownUtil();
	}
	
	/**
	 * @Description: 乐橙网关添加
	 * @param @param device_type_id
	 * @param @param is_check_status
	 * @return void
	 */
	public void addLeChengGateway(final int device_type_id,
			final int is_check_status) {
		Log.i("dawn", LOG + "into add gateway");
		mLeChengPost
				.setListener(new SmartRequestLeChengPost.LeChengPostListener() {

					@Override
					public void afterSearchGateway(String id) {
						Log.i("dawn", LOG + "get gateway result = " + id);
						EntityDevice device = EntityDevice
								.leChengGatewayToDevice(id);
						// A null device means the search result could not be turned into a device,
						// so failure is broadcast and nothing is added.
						if (device == null) {
							addLeChengGatewayFailure();
						} else {
							device.setDevice_type_id(device_type_id);
							boolean result = mLeChengPost.addGateway(device);
							Log.i("dawn", "add lc gateway result = " + result);
							if (result) {
								String string = SmartGetAndSetDeviceToUrl
										.getIntance(mContext).add(device);
								// Success needs both steps: the helper's addGateway returning
								// true, then the server add returning exactly "success". Any other
								// string sends the failure broadcast.
								if ("success".equals(string)) {
									addLeChengGatewaySuccess(device);
								}else{
									addLeChengGatewayFailure();
								}
							} else {
								addLeChengGatewayFailure();
							}
						}
					}
				});
		mLeChengPost.initGateway();
		new Thread() {
			@Override
			public void run() {
				boolean result = mLeChengPost.searchGateWay();
				Log.i("dawn", "thread search gateway result = " + result);
				if (!result) {
					// When the search fails and is_check_status is 0, it falls back to a bind
					// request in mode "0". Any other status, or a false bind result, broadcasts
					// failure.
					if (is_check_status == 0) {
						boolean result2 = RequestUtils
								.getIntance(mContext, SmartService.mHandler)
								.lechangBindGateway(mContext, SmartService.mHandler,
										"0",
										device_type_id);
						if (!result2) {
							addLeChengGatewayFailure();
						}
					} else {
						addLeChengGatewayFailure();
					}
				}
			}
		}.start();
	}
	
	/**
	 * @Description: 添加失败的设备
	 * @return void
	 */
	public void addLeChengGatewayFailure() {
		Intent intent = new Intent();
		intent.setAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		intent.putExtra("command", "addDeviceFailure");
		mContext.sendBroadcast(intent);
	}

	/**
	 * @Description: 添加成功的设备
	 * @param @param device
	 * @return void
	 */
	public void addLeChengGatewaySuccess(EntityDevice device) {
		Intent intent = new Intent();
		intent.setAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		intent.putExtra("command", "addDeviceSuccess");
		// putExtra with the device object requires EntityDevice to be Parcelable or Serializable,
		// so receivers can read it back from the intent.
		intent.putExtra("device", device);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * @Description: 乐橙网关开启
	 * @param @param device_type_id
	 * @return void
	 */
	public void startupLeChengGateway(final int device_type_id) {
		// The bind request runs on a new thread, and only a false result triggers a broadcast
		// here.
		new Thread() {
			@Override
			public void run() {
				boolean result = RequestUtils
						.getIntance(mContext, SmartService.mHandler)
						.lechangBindGateway(mContext, SmartService.mHandler,
								"2", device_type_id);
				if (!result) {
					addLeChengGatewayFailure();
				}
			}
		}.start();
	}
}
