/*
 * Converts a list of SDK BindDeviceInfo alarm elements into DhMessageInfo objects by reading each
 * element's public fields through reflection.
 */
package com.melvetra.base.camera.dahua.bean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceInfoAlarmsElement extends BaseBean {

	@Override
	String setClassName() {
		return "com.lechange.opensdk.api.bean.BindDeviceInfo$ResponseData$AlarmsElement";
	}

	@Override
	public List<DhMessageInfo> changeList(List<Object> list) {
		List<DhMessageInfo> newList=new ArrayList<DhMessageInfo>();
		for(int i=0;i<list.size();i++) {
			// Each element is read inside its own try, so a missing field, a wrong type or an
			// empty picurlArray skips only that element, and the result can be shorter than the
			// input.
			try {
				DhMessageInfo messageInfo=new DhMessageInfo();
				messageInfo.setAlarmId((Long)getByField(list.get(i),"alarmId"));
				messageInfo.setType((int)getByField(list.get(i),"type"));
				messageInfo.setDeviceId((String)getByField(list.get(i),"deviceId"));
				messageInfo.setName((String)getByField(list.get(i),"name"));
				List<String> picUrls=(List<String>)getByField(list.get(i),"picurlArray");
				// Only the first picture URL is kept, and an empty list throws
				// IndexOutOfBoundsException here.
				messageInfo.setPicUrl(picUrls.get(0));
				messageInfo.setThumbUrl((String)getByField(list.get(i),"thumbUrl"));
				messageInfo.setLocalDate((String)getByField(list.get(i),"localDate"));
				messageInfo.setTime((Long) getByField(list.get(i), "time"));
				newList.add(messageInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newList;
	}
}
