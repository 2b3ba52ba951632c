/*
 * Posts a stored equipment record's device_url_id as deviceInstId, with changeTime and changeType
 * "1", to the URL in SessionStore.equipInstUrl.
 */
package com.smart.operation.request;

import com.smart.model.DBLocalEquipModel;
import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按设备实例ID请求（POST）
 * 
 */
public class EquipInstRequest extends BaseRequest2 {
	DBLocalEquipModel localEquip;
	String changeTime;

	public EquipInstRequest(DBLocalEquipModel localEquip, String changeTime) {
		super();
		this.localEquip = localEquip;
		this.changeTime = changeTime;
		type = TypePost;
	}

	@Override
	public String getUrl() {
		return SessionStore.equipInstUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// A null record adds no pairs; the request is still posted with the common fields.
		if (localEquip == null) {
			return null;
		}
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// Appending "" gives the decimal text of the ID, so 42 is sent as "42".
		list.add(new BasicNameValuePair("deviceInstId", localEquip.device_url_id
				+ ""));
		list.add(new BasicNameValuePair("changeTime", changeTime));
		list.add(new BasicNameValuePair("changeType", "1"));
		return list;
	}

}
