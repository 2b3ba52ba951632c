/*
 * Wraps one already known model and, on operation, reports it as found at once on the caller's
 * thread. A null model is reported as an empty list.
 */
package com.smart.togic;

import com.smart.model.DBLocalEquipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个设备注册任务
 */
public class SingleEquipTask extends BaseEquipTask {
	List<DBLocalEquipModel> models = new ArrayList<DBLocalEquipModel>();

	public SingleEquipTask(DBLocalEquipModel equipModel){
		if(equipModel != null){
			models.add(equipModel);
		}
	}

	@Override
	public Object operation() {
		if (listener != null) {
			listener.configSuccess(models);
		}
		return null;
	}
}
