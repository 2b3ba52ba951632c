/*
 * Response whose push messages Gson reads from the JSON array alarm_list into PushMessageModel
 * entries, beside the inherited result state.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.google.gson.annotations.SerializedName;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.util.List;

/**
 * @描述 :获取推送消息列表结果
 * 
 */
public class GetPushListResult extends ResponseResult {

	private static final long serialVersionUID = -6277127846497586158L;

	@SerializedName("alarm_list")
	private List<PushMessageModel> eventList;

	/**
	 * Null when the alarm_list key is absent from the JSON.
	 */
	public List<PushMessageModel> getEventList() {
		return eventList;
	}

	public void setEventList(List<PushMessageModel> eventList) {
		this.eventList = eventList;
	}
}
