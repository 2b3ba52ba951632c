/*
 * Device push setting parsed by Gson from alarm_state, alarm_start and alarm_end. The start and
 * end minute counts are turned into Date values only when first requested.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.google.gson.annotations.SerializedName;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.util.Date;

/**
 * @描述: 获取摄像机推送设置
 * 
 */
public class GetDevicePushSettingResult extends ResponseResult {

	private static final long serialVersionUID = 8769479643121521000L;
	@SerializedName("alarm_state")
	private int enable; // 是否打开了开启推送设置。 1代表开，0代表关
	@SerializedName("alarm_start")
	private int start; // 推送的开始时间，单位分钟 如600，代表上午10点
	@SerializedName("alarm_end")
	private int end; // 推送的结束时间 如1320，代表晚上10点
	private Date beginTime;
	private Date endTime;

	/**
	 * Only the value 1 counts as enabled; any other number reads as off.
	 */
	public boolean isEnable() {
		return 1 == enable;
	}

	public Date getBeinTime() {
		if (null == beginTime) {
			beginTime = new Date();
			// Built on today's date with the current seconds; start 600 gives hour 10 and minute
			// 0. The Date is cached after the first call, so later changes to start are not seen.
			int hour = start / 60;
			int minuter = start % 60;
			beginTime.setHours(hour);
			beginTime.setMinutes(minuter);
		}
		return beginTime;
	}

	public Date getEndTime() {
		if (null == endTime) {
			endTime = new Date();
			// end 1320 gives hour 22 and minute 0; like the start time, it is cached after the
			// first call.
			int hour = end / 60;
			int minuter = end % 60;
			endTime.setHours(hour);
			endTime.setMinutes(minuter);

		}
		return endTime;
	}
}
