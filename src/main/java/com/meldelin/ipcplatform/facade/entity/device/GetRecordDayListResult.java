/*
 * Response carrying a list of RecordDayInfo entries on top of ResponseResult; with no
 * @SerializedName, Gson reads them from the JSON key list.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

import java.util.List;

public class GetRecordDayListResult extends ResponseResult {

	private static final long serialVersionUID = -6871027016371506790L;

	private List<RecordDayInfo> list;

	public List<RecordDayInfo> getList() {
		return list;
	}

	public void setList(List<RecordDayInfo> list) {
		this.list = list;
	}

}
