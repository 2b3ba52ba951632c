/*
 * Runs the sync steps for a device list on the calling thread, in a fixed order: first the
 * "bolian" add and value sync, then the "lecheng" gateway check, then the five camera login
 * helpers. The first two groups run only when some entry carries that device_where_en tag. The
 * login helpers run every time, and each one checks its own SDK loader. operation() always returns
 * null.
 */
package com.smart.togic;

import android.content.Context;

import com.smart.model.DBLocalEquipModel;
import com.smart.operation.Operation;
import com.smart.operation.device.SdkVersionOperation;
import com.smart.operation.lecheng.SdkLogOperation;
import com.melvetra.utils.StringUtils;

import java.util.List;

/**
 * 设备数据同步任务
 */
public class DeviceSyncTask implements Operation{
	Context context;
	List<DBLocalEquipModel> equipments;
	
	/**
	 * 构造方法
	 * @param equipments 设备列表
	 */
	public DeviceSyncTask(Context context, List<DBLocalEquipModel> equipments){
		this.context = context;
		this.equipments = equipments;
	}
	
	@Override
	public Object operation() {
		/**
		 * 博联设备添加、密码同步
		 */
		if(hasDeviceWhere(equipments, "bolian")){
			BoLianDeviceAdder adder = new BoLianDeviceAdder(context);
			adder.addDevices(equipments);
			// addDevices runs first, so the probe request in syncPasswords is sent after every add
			// request has finished.
			adder.syncPasswords(equipments);
			SdkVersionOperation version = new SdkVersionOperation(context);
			version.sendRequest();
		}
		
		/**
		 * 乐橙网关检测
		 */
		if(hasDeviceWhere(equipments, "lecheng")){
			LeChengGatewayChecker checker = new LeChengGatewayChecker(context, equipments);
			checker.checkGateways();
			SdkLogOperation logOperation = new SdkLogOperation(context);
			logOperation.setLocalLog(true);
			logOperation.setNetworkLog(true);
			
			// Fully qualified because the imported SdkVersionOperation is the BroadLink one.
			new com.smart.operation.lecheng.SdkVersionOperation(context).operation();
		}
		
		/**
		 * 萤石sdk已加载时登录萤石
		 */
		YingShiLoginHelper yingshi = new YingShiLoginHelper(context);
		yingshi.loginIfLoaded(equipments);
		
		/**
		 * 蓝钉
		 */
		LanDingLoginHelper landing = new LanDingLoginHelper(context);
		landing.loginIfLoaded(equipments);
		
		/**
		 * 赛达
		 */
		SaiDaLoginHelper saida = new SaiDaLoginHelper(context);
		saida.loginIfLoaded(equipments);
		
		/**
		 * 大华
		 */
		DaHuaLoginHelper dahua = new DaHuaLoginHelper(context);
		dahua.loginIfLoaded(equipments);
		
		/**
		 * QingGuo
		 */
		QingGuoLoginHelper qingguo = new QingGuoLoginHelper(context);
		qingguo.loginIfLoaded(equipments);
		
		return null;
	}
	
	/**
	 * Returns true at the first entry whose device_where_en equals where. A null or empty list, or
	 * a blank tag, gives false. For example, a list tagged only "lecheng" gives false for
	 * "bolian".
	 */
	private boolean hasDeviceWhere(List<DBLocalEquipModel> equipments,
			String where){
		if(equipments == null 
				|| equipments.size() == 0
				|| StringUtils.isBlank(where)){
			return false;
		}
		
		for(int i = 0; i < equipments.size(); i++){
			if(where.equals(equipments.get(i).device_where_en)){
				return true;
			}
		}
		
		return false;
	}

}
