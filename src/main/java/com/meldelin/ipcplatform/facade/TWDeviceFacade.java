/*
 * Declares the device operations a client can call: listing devices, listing, fetching and
 * deleting recorded files, reading device detail and storage, renaming a device, and reading or
 * changing recording and alarm-location settings. Every method returns void, and all except
 * getDeviceList take the device id as hostName first. Since nothing is returned, each result
 * reaches the caller only through the listener passed last.
 */
package com.meldelin.ipcplatform.facade;

import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.DeleteRecordFileResult;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceDetailResult;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceStoreInfoResult;
import com.meldelin.ipcplatform.facade.entity.device.GetRecordDayListResult;
import com.meldelin.ipcplatform.facade.entity.device.GetRecordListResult;
import com.meldelin.ipcplatform.facade.entity.device.GetVideotapingInfoResult;
import com.meldelin.ipcplatform.facade.entity.device.SetVideotapingInfoResult;
import com.meldelin.ipcplatform.facade.entity.device.UpdateDeviceNameResult;
import com.meldelin.ipcplatform.facade.entity.record.GetAlarmLocation;
import com.meldelin.ipcplatform.facade.entity.record.GetMessageVideoList;
import com.meldelin.ipcplatform.facade.entity.record.SetAlarmLocation;

import java.util.ArrayList;

/**
 * 主机（设备）接口
 */
public interface TWDeviceFacade {
	/**
	 * 获取主机（设备）列表
	 */
	public void getDeviceList(GetDeviceListListener context);

	/**
	 * 获取录像文件列表
	 */
	public void getRecordList(String hostName, String dateTime, int pageIndex, int pageSize, ICallbackListener<GetRecordListResult> context);

	/**
	 * Takes a single indexTime string and no paging arguments, unlike both getRecordList
	 * overloads, and reports a GetRecordDayListResult through the listener.
	 */
	public void getRecordDayList(String hostName, String indexTime, ICallbackListener<GetRecordDayListResult> context);

	/**
	 * eventId and countImg are both long here, while the push facade's getPushMessageList takes a
	 * boxed Long and an int for its similar pair.
	 */
	public void getMessageVideoList(String hostName, long eventId, long countImg, ICallbackListener<GetMessageVideoList> context);

	/**
	 * 删除录像文件
	 */
	public void deleteRecordFile(String hostName, ArrayList<String> fileNames, ICallbackListener<DeleteRecordFileResult> context);

	/**
	 * 获取设备信息
	 */
	public void getDeviceDetail(String hostName, ICallbackListener<GetDeviceDetailResult> context);

	/**
	 * 更新设备名(为设备设置别名)
	 * @param hostName 设备id
	 * @param newHostName 新设备名称
	 * @param context 回调接口
	 */
	public void updateDeviceName(String hostName, String newHostName, ICallbackListener<UpdateDeviceNameResult> context);

	/**
	 * 获取设备存储信息
	 */
	public void getDeviceStoreInfo(String hostName, ICallbackListener<GetDeviceStoreInfoResult> context);

	/**
	 * 设置录像存储信息
	 */
	public void setVideotapingInfo(String hostName, int state, ICallbackListener<SetVideotapingInfoResult> context);

	/**
	 * 获取录像设置信息
	 */
	public void getVideotapingInfo(String hostName, ICallbackListener<GetVideotapingInfoResult> listener);

	/**
	 * Overload of the earlier getRecordList without the dateTime argument; it keeps the pageIndex
	 * and pageSize pair and reports through the same GetRecordListResult listener type.
	 */
	public void getRecordList(String hostName, int pageIndex, int pageSize, ICallbackListener<GetRecordListResult> listener);

	/**
	 * @param hostName 设备id
	 * @param listener 回调接口
	 */
	void setAlarmLocation(String hostName, int tag, ICallbackListener<SetAlarmLocation> listener);

	/**
	 * @param hostName 设备id
	 * @param listener 回调接口
	 */
	void getAlarmLocation(String hostName, ICallbackListener<GetAlarmLocation> listener);
}
