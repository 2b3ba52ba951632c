/*
 * Unbinds one camera through SaiDaUtil on the calling thread. It reports the outcome to the
 * listener and also returns it as a Boolean.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.SaiDaUtil;

/**
 * 赛达解绑任务
 *
 */
public class SaiDaUnbindTask implements Operation{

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
	public SaiDaUnbindTask(Context context, DBLocalEquipModel equipment, 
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
			 * 赛达解绑接口
			 */
			try {
				// A false return, a thrown exception or a null equipment all fall through to the
				// failure callback and return false. A null equipment is passed to the listener as
				// it is.
				result = SaiDaUtil.getInstance().unbindCamera(equipment.device_mac);
				if(result){
					if(listener != null){
						listener.afterDeleteBrand("success", equipment);
					}
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(listener != null){
			listener.afterDeleteBrand("failure", equipment);
		}
		return result;
	}
}
