/*
 * Updates an equipment instance by posting the stored record's instance ID and the device fields
 * also used for registration, plus changeTime and changeType "1", to the URL in
 * SessionStore.equipUpdateUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 设备实例更新
 * 
 */
public class EquipUpdateRequest extends BaseRequest2 {
	DBLocalEquipModel localEquip;
	String changeTime;

	public EquipUpdateRequest(DBLocalEquipModel localEquip, String changeTime) {
		super();
		this.localEquip = localEquip;
		this.changeTime = changeTime;
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.equipUpdateUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// A null record adds no pairs, so only the common fields are posted.
		if (localEquip == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("deviceSn", "1111"));// 设备序列号
		// deviceInstId is the one pair here that registration does not send.
		list.add(new BasicNameValuePair("deviceInstId", Integer
				.toString(localEquip.device_url_id)));// 设备实例ID
		list.add(new BasicNameValuePair("deviceID", Integer
				.toString(localEquip.device_type_id)));// 设备类型ID
		list.add(new BasicNameValuePair("providersName",
				localEquip.device_where_en));// 供应商名称

		list.add(new BasicNameValuePair("mac", localEquip.device_mac));// 设备mac地址
		// lock, communicationId and passwd are ints sent as decimal strings; keys is the text of
		// device_reserved1.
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

		return list;
	}

}
