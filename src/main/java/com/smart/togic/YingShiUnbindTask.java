/*
 * Unbinds one camera through YingShiUtil on the calling thread. It reports the outcome to the
 * listener and returns it.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.DataManager;

/**
 * 萤石解绑任务
 *
 */
public class YingShiUnbindTask implements Operation{

	/**
	 * 上下文对象
	 */
	Context context;
	/**
	 * 待删除的设备
	 */
	DBLocalEquipModel equipment;
	/**
	 * 删除结果回调
	 */
	OnDeleteBrandListener listener;
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 * @param equipment 设备信息
	 * @param listener 删除结果回调
	 */
	public YingShiUnbindTask(Context context, DBLocalEquipModel equipment, 
			OnDeleteBrandListener listener){
		this.context = context;
		this.equipment = equipment;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		boolean result = false;
		if(equipment != null){
			/**
			 * 萤石解绑接口
			 */
			try {
			result = YingShiUtil.getInstance().unbindCamera(equipment.device_mac);
			if(result){
				// The stored verify code for this serial is cleared only after a successful
				// unbind, and before the listener hears of it.
				DataManager.getInstance().setDeviceSerialVerifyCode(equipment.device_mac, null);
				if(listener != null){
					listener.afterDeleteBrand("success", equipment);
				}
				return result;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reached after a false unbind, after any exception in the try block, or with a null
		// equipment, which is passed to the listener as it is.
		if(listener != null){
			listener.afterDeleteBrand("failure", equipment);
		}
		return result;
	}
	
}
