// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: the account's cameras; they keep no recordings.
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.DeleteRecordFileResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceDetailResult;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListResult;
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

public class DeviceFacadeImpl implements TWDeviceFacade {

    @Override
    public void getDeviceList(GetDeviceListListener context) {
        GetDeviceListResult result = new GetDeviceListResult();
        String code = LanDingCloud.check(null);
        if (LanDingCloud.OK.equals(code)) {
            result.setDevice(LanDingCloud.list());
        }
        LanDingCloud.reply(context, result, code);
    }

    @Override
    public void getDeviceDetail(String hostName, ICallbackListener<GetDeviceDetailResult> context) {
        GetDeviceDetailResult result = new GetDeviceDetailResult();
        String code = LanDingCloud.check(hostName);
        if (LanDingCloud.OK.equals(code)) {
            DeviceInfo device = LanDingCloud.devices.get(hostName);
            result.setDeviceId(device.getDeviceId());
            result.setName(device.getName());
            result.setOnline(device.isOnline());
            result.setP2pUid(device.getP2pUid());
        }
        LanDingCloud.reply(context, result, code);
    }

    @Override
    public void updateDeviceName(String hostName, String newHostName, ICallbackListener<UpdateDeviceNameResult> context) {
        String code = LanDingCloud.check(hostName);
        if (LanDingCloud.OK.equals(code)) {
            LanDingCloud.devices.get(hostName).setName(newHostName);
        }
        LanDingCloud.reply(context, new UpdateDeviceNameResult(), code);
    }

    @Override
    public void getRecordList(String hostName, String dateTime, int pageIndex, int pageSize, ICallbackListener<GetRecordListResult> context) {
        LanDingCloud.reply(context, new GetRecordListResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void getRecordList(String hostName, int pageIndex, int pageSize, ICallbackListener<GetRecordListResult> listener) {
        LanDingCloud.reply(listener, new GetRecordListResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void getRecordDayList(String hostName, String indexTime, ICallbackListener<GetRecordDayListResult> context) {
        LanDingCloud.reply(context, new GetRecordDayListResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void getMessageVideoList(String hostName, long eventId, long countImg, ICallbackListener<GetMessageVideoList> context) {
        LanDingCloud.reply(context, new GetMessageVideoList(), LanDingCloud.check(hostName));
    }

    @Override
    public void deleteRecordFile(String hostName, ArrayList<String> fileNames, ICallbackListener<DeleteRecordFileResult> context) {
        LanDingCloud.reply(context, new DeleteRecordFileResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void getDeviceStoreInfo(String hostName, ICallbackListener<GetDeviceStoreInfoResult> context) {
        LanDingCloud.reply(context, new GetDeviceStoreInfoResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void setVideotapingInfo(String hostName, int state, ICallbackListener<SetVideotapingInfoResult> context) {
        LanDingCloud.reply(context, new SetVideotapingInfoResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void getVideotapingInfo(String hostName, ICallbackListener<GetVideotapingInfoResult> listener) {
        LanDingCloud.reply(listener, new GetVideotapingInfoResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void setAlarmLocation(String hostName, int tag, ICallbackListener<SetAlarmLocation> listener) {
        LanDingCloud.reply(listener, new SetAlarmLocation(), LanDingCloud.check(hostName));
    }

    @Override
    public void getAlarmLocation(String hostName, ICallbackListener<GetAlarmLocation> listener) {
        LanDingCloud.reply(listener, new GetAlarmLocation(), LanDingCloud.check(hostName));
    }
}
