package com.melvetra.base.camera.util;

import android.content.Context;

import com.smart.interfaces.OnEquipAddListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.togic.EquipAddTask;
import com.smart.togic.SingleEquipTask;

/**
 * 把平台上绑定好的摄像机注册为智能家居设备（本地库和服务器），结果回到 listener
 */
public class AddDeviceUtil {

	/**
	 * @param typeId   设备类型：40 萤石，43 揽钉，44 大华，47 赛达，48 青果
	 * @param cameraId 摄像机号，作为设备的 MAC
	 */
	public static void addCamera(Context context, int typeId, String cameraId, OnEquipAddListener listener) {
		DBLocalEquipModel model = new DBLocalEquipModel();
		model.device_type_id = typeId;
		model.device_mac = cameraId;
		ModelChange.setEquipType(typeId, model);
		EquipAddTask task = new EquipAddTask(context, new SingleEquipTask(model), typeId);
		task.setListener(listener);
		task.operation();
	}
}
