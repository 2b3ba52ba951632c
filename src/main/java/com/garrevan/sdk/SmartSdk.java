package com.garrevan.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.User;

import org.json.JSONArray;

/**
 * 智能家居界面调用的云窗接口：登录云平台、设备列表、绑定/解绑/改名、设备面板与产品图标。
 */
public class SmartSdk {

	private static SmartSdk instance;

	/** 产品分类编号，产品分类包为 products/&lt;编号&gt;.json */
	private static String productCode;

	public static synchronized SmartSdk getInstance() {
		if (instance == null) {
			instance = new SmartSdk();
		}
		return instance;
	}

	/**
	 * 载入产品分类；云连接已由应用启动时建立才返回 true。
	 */
	public boolean init(Context context, int product) {
		setContext(context);
		productCode = String.valueOf(product);
		FileUtil.checkAppFolders(); // the catalogue is downloaded into cloudWindowDir
		ProductCatalog.getInstance().loadProduct(productCode);
		return CloudApplication.cloudService != null;
	}

	/** 界面提示与对话框显示在这个界面上。 */
	public void setContext(Context context) {
		MessageHub.getInstance().setContext(context);
	}

	/** 以智能家居帐号登录云平台。 */
	public void syncDevice(String userId, String token) {
		CloudApplication.cloudService.sendUserMessage(new User(userId, token), 10001);
	}

	public JSONArray loadProductList() {
		return FileUtil.loadDeviceTree(productCode + ".json");
	}

	public Drawable getDeviceIcon(String icon) {
		return FileUtil.getProductDrawable(icon);
	}

	public Drawable getDeviceImage(String firm, String product, String model, String imageName) {
		return FileUtil.getImageDrawable(firm, product, model, imageName);
	}

	/** 退出登录：通知服务器，清空设备并断开云连接。 */
	public void clearCache() {
		CloudCommands.sendDefaultRequest();
		DeviceManager.getInstance().clearDevices();
		CloudApplication.cloudService.restartService();
	}

	/** 从服务器重新取设备列表。 */
	public void refreshDevices() {
		CloudCommands.enableInitialized();
	}

	/** 打开设备控制面板。 */
	public void openDevice(Context context, String deviceId) {
		Intent intent = new Intent(context, DeviceActivity.class);
		intent.putExtra("deviceId", deviceId);
		context.startActivity(intent);
	}

	public void registerDevice(String name, String deviceId, String gateWayId, String pin, String signMsg,
			String timeStamp, String tms) {
		CloudCommands.bindDevice(name, deviceId, gateWayId, pin, signMsg, timeStamp, tms);
	}

	public void deleteDevice(String deviceId) {
		CloudCommands.unbindDevice(DeviceManager.getInstance().getDevice(deviceId));
	}

	public void renameDevice(String deviceId, String name) {
		CloudCommands.modifyDevice(deviceId, name);
	}

	/** 子设备改名：deviceId 为网关，did 为子设备。 */
	public void bindDevice(String deviceId, String alias, String did) {
		CloudCommands.modifySubDevice(deviceId, alias, did);
	}
}
