/*
 * Registers an equipment instance by posting the stored record's type, supplier, MAC, lock,
 * communication ID, keys, password, alias and extra fields, plus changeTime and changeType "1", to
 * the URL in SessionStore.equipRegisterUrl. Int fields go as decimal strings, text fields as they
 * are.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 设备实例注册
 * 
 */
public class EquipRegisterRequest extends BaseRequest2 {
	DBLocalEquipModel localEquip;
	String changeTime;

	public EquipRegisterRequest(DBLocalEquipModel localEquip, String changeTime) {
		super();
		this.localEquip = localEquip;
		this.changeTime = changeTime;
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.equipRegisterUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// The record must be non-null: its fields are read directly, and a null one throws in
		// getBody() before anything is sent, so operation() returns null.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// deviceSn is the fixed text "1111".
		list.add(new BasicNameValuePair("deviceSn", "1111"));// 设备序列号
		list.add(new BasicNameValuePair("deviceID", Integer
				.toString(localEquip.device_type_id)));// 设备类型ID
		list.add(new BasicNameValuePair("providersName",
				localEquip.device_where_en));// 供应商名称

		list.add(new BasicNameValuePair("mac", localEquip.device_mac));// 设备mac地址
		list.add(new BasicNameValuePair("lock", Integer
				.toString(localEquip.device_reserved6)));
		list.add(new BasicNameValuePair("communicationId", Integer
				.toString(localEquip.device_reserved7)));// 通讯ID
		list.add(new BasicNameValuePair("keys", localEquip.device_reserved1));
		list.add(new BasicNameValuePair("passwd", Integer
				.toString(localEquip.device_reserved8)));
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", "1"));

		list.add(new BasicNameValuePair("alias", localEquip.device_alias));// 别名
		// brandControlType, thirdServiceDeviceId, reserved1 and reserved2 are sent only here, not
		// by EquipUpdateRequest.
		list.add(new BasicNameValuePair("brandControlType",
				localEquip.brand_control_type));// 品牌控制类型
		list.add(new BasicNameValuePair("thirdServiceDeviceId",
				localEquip.thirdServer_deviceID));// 第三方服务器中的设备ID
		// reserved1 and reserved2 take device_reserved2 and device_reserved3, one index above
		// their own names.
		list.add(new BasicNameValuePair("reserved1", localEquip.device_reserved2)); // 预留字段1
		list.add(new BasicNameValuePair("reserved2", localEquip.device_reserved3)); // 预留字段2
	
		return list;
	}

}
