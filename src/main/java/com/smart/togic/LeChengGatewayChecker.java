/*
 * For each "lecheng" entry in the list given at construction, checks for a gateway and adds one
 * when the check returns null. Both steps run synchronously on the calling thread, and their
 * results are only logged.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.smart.model.DBLocalEquipModel;
import com.smart.operation.lecheng.GatewayAddOperation;
import com.smart.operation.lecheng.GatewayCheckOperation;

import java.util.List;

public class LeChengGatewayChecker {
	
	private final String TAG = LeChengGatewayChecker.class.getSimpleName();
	
	private Context context;
	
	private List<DBLocalEquipModel> equipments;
	
	public LeChengGatewayChecker(Context context, List<DBLocalEquipModel> equipments){
		this.context = context;
		this.equipments = equipments;
	}
	
	public void checkGateways(){
		if(equipments == null || equipments.size() == 0) return;
		for(int i = 0; i < equipments.size(); i++){
			DBLocalEquipModel equip = equipments.get(i);
			if("lecheng".equals(equip.device_where_en)){ ///乐橙的设备,检查网关,没有则添加
				GatewayCheckOperation get = new GatewayCheckOperation(context, equip);
				Object result = get.operation();
				Log.i("SmartLog", TAG + " check lc gateway result = " + result);
				// Any non-null check result, whatever it contains, counts as an existing gateway
				// and skips the add. A failed add is not tried again.
				if(result == null){
					GatewayAddOperation add = new GatewayAddOperation(context, equip);
					result = add.operation();
					Log.i("SmartLog", TAG + " add lc gateway result = " + result);
				}
			}
		}
	}
}
