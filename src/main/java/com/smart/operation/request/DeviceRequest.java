/*
 * Posts a single deviceId pair, as its decimal string, to the URL in SessionStore.deviceUrl, with
 * the common fields appended by BaseRequest2.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按设备ID请求
 * 
 */
public class DeviceRequest extends BaseRequest2 {
	int deviceId;

	public DeviceRequest(int deviceId) {
		// POST, so the body is sent.
		type = TypePost;
		this.deviceId = deviceId;
	}

	@Override
	public String getUrl() {
		return SessionStore.deviceUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("deviceId", Integer.toString(deviceId)));// 设备ID
		return list;
	}

}
