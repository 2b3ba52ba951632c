/*
 * Posts a brand ID and device type, each as its decimal string, to the URL in
 * SessionStore.brandDeviceTypeUrl; BaseRequest2 appends the common fields.
 */
package com.smart.operation.request;

import com.melvetra.config.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 按品牌ID和设备类型请求
 * 
 */
public class BrandDeviceTypeRequest extends BaseRequest2 {
	int brandId;
	int deviceType;
	public BrandDeviceTypeRequest(int brandId, int deviceType) {
		// Without this the inherited GET default would send no body.
		type = TypePost;
		this.brandId = brandId;
		this.deviceType = deviceType;
	}

	@Override
	public String getUrl() {
		return SessionStore.brandDeviceTypeUrl;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("brandId", Integer.toString(brandId)));// 品牌ID
		list.add(new BasicNameValuePair("deviceType", Integer
				.toString(deviceType)));// 设备类型
		return list;
	}

}
