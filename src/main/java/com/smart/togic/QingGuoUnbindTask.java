/*
 * Asks QingGuoUtil to unbind one camera by device_mac. The outcome reaches OnDeleteBrandListener
 * later through a Handler, not through the return value of operation().
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.interfaces.OnDeleteBrandListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.melvetra.base.camera.util.QingGuoUtil;

/**
 * QingGuo解绑任务
 *
 */
public class QingGuoUnbindTask implements Operation{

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
	public QingGuoUnbindTask(Context context, DBLocalEquipModel equipment, 
			OnDeleteBrandListener listener){
		this.context = context;
		this.equipment = equipment;
		this.listener = listener;
	}
	
	/**
	 * Created with the task, so the constructor must run on a thread with a Looper, and
	 * handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 400030:   // 删除成功
				if(listener != null){
					listener.afterDeleteBrand("success", equipment);
				}
				break;
			// Every other message code is reported as a failure.
			default:
				if(listener != null){
					listener.afterDeleteBrand("failure", equipment);
				}
				break;
			}
		}
		
	};
	
	@Override
	public Object operation() {
		// With a null equipment nothing is sent and the listener is never called. operation()
		// returns false in every case.
		if(equipment != null){
			/**
			 * QingGuo解绑
			 */
			QingGuoUtil.getInstance().unbindCamera(equipment.device_mac, handler);
		}
		
		return false;
	}
}
