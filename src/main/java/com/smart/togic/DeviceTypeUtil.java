/*
 * Finds the device type of the equipment linked to a code, control or equipment record, through
 * the device_url_id that each of those models carries.
 */
package com.smart.togic;

import com.smart.db.DbQuery;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;

import java.util.List;

public class DeviceTypeUtil {

	/**
	 * 根据数据纬度 获取设备类型
	 */
	public static String getDeviceType(BaseModel model) {
		// Any other model type, and null, keeps -1, and the lookup runs with that value.
		int device_url_id = -1;
		try {
			if (model instanceof DBLocalCodeModel) {
				DBLocalCodeModel codeModel = (DBLocalCodeModel) model;
				device_url_id = codeModel.device_url_id;
			} else if (model instanceof DBLocalControlModel) {
				DBLocalControlModel controlModel = (DBLocalControlModel) model;
				device_url_id = controlModel.device_url_id;
			} else if (model instanceof DBLocalEquipModel) {
				DBLocalEquipModel equipModel = (DBLocalEquipModel) model;
				device_url_id = equipModel.device_url_id;
			}
			List<DBLocalEquipModel> list = DbQuery.queryByField(DBLocalEquipModel.class, 
					"device_url_id", device_url_id + "");
			// With several matches the first one is used. No match, or any exception, returns
			// null.
			if (list != null && list.size() > 0) {
				return list.get(0).device_type;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
