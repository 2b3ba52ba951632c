package com.meldelin.ipcplatform.facade.entity.device;

import java.io.Serializable;

/**
 * 有录像的一天（yyyyMMdd）
 */
public class RecordDayInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String day;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
