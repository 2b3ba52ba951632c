/*
 * Converts SDK DeviceList device elements into DeviceBean objects that hold only the device id and
 * the name.
 */
package com.melvetra.base.camera.dahua.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDevicesElement extends BaseBean {

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.DeviceList$ResponseData$DevicesElement";
	}

	@Override
	public List<DeviceBean> changeList(List<Object> list) {
		List<DeviceBean> newList=new ArrayList<DeviceBean>();
		for(int i=0;i<list.size();i++) {
			// A failed field read or cast skips this element, so the returned list may hold fewer
			// entries than the input.
			try {
				DeviceBean deviceBean=new DeviceBean();
				deviceBean.setDeviceId((String)getByField(list.get(i),"deviceId"));
				deviceBean.setName((String)getByField(list.get(i),"name"));
				newList.add(deviceBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newList;
	}
}
