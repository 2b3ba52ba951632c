package com.meldelin.ipcplatform.facade;

import com.meldelin.ipcplatform.facade.entity.bind.BindResult;
import com.meldelin.ipcplatform.facade.entity.bind.UnBindDeviceResult;
import com.meldelin.ipcplatform.facade.entity.bind.WifiEncryptType;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;

/**
 * 绑定（配网）接口
 */
public interface TWBindFacade {
	/**
	 * 开始绑定（配网）
	 */
	@Deprecated
	public void startBind(String ssid, String wifiPassword, String encryptType,
			String hostName, String fisrtName, ICallbackListener<BindResult> context);
	/**
	 * 
	 * @param ssid wifi信号名称
	 * @param wifiPassword wifi信号密码
	 * @param encryptType 加密方式
	 * @param hostName 主机名
	 * @param fisrtName 别名
	 * @param context 回调
	 */
	public void startBind(String ssid, String wifiPassword, WifiEncryptType encryptType,
			String hostName, String fisrtName, ICallbackListener<BindResult> context);
	
	/**
	 * 停止绑定
	 */
	public boolean stopBind();

	/**
	 * 解绑某个主机（设备）
	 * @param deviceId 设备id
	 * @param context 回调
	 */
	public void unBindDevice(String deviceId, ICallbackListener<UnBindDeviceResult> context);
}
