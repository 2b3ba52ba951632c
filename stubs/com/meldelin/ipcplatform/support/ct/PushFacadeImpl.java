// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: alarm pushes; the list holds the alarms that the account's cameras raised (LanDingCloud.addAlarm).
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWPushFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.push.DeletePushMsgResult;
import com.meldelin.ipcplatform.facade.entity.push.DisenablePushResult;
import com.meldelin.ipcplatform.facade.entity.push.EnablePushResult;
import com.meldelin.ipcplatform.facade.entity.push.FlagMsgIsReadedResult;
import com.meldelin.ipcplatform.facade.entity.push.GetDevicePushSettingResult;
import com.meldelin.ipcplatform.facade.entity.push.GetPushListResult;
import com.meldelin.ipcplatform.facade.entity.push.GetUnReadSmsCountResult;
import com.meldelin.ipcplatform.facade.entity.push.PushInfo;
import com.meldelin.ipcplatform.facade.entity.push.StartPushServiceResult;
import com.meldelin.ipcplatform.facade.entity.push.StopPushServiceResult;
import com.meldelin.ipcplatform.facade.entity.push.UpdateDevicePushSetting;

import java.util.Date;
import java.util.List;

public class PushFacadeImpl implements TWPushFacade {
    private boolean enabled;

    @Override
    public void startPushService(ICallbackListener<StartPushServiceResult> listener) {
        LanDingCloud.reply(listener, new StartPushServiceResult(), LanDingCloud.check(null));
    }

    @Override
    public void stopPushService(ICallbackListener<StopPushServiceResult> listener) {
        LanDingCloud.reply(listener, new StopPushServiceResult(), LanDingCloud.OK);
    }

    @Override
    public void enablePushReceiver(ICallbackListener<EnablePushResult> listener) {
        enablePushReceiver(null, listener);
    }

    @Override
    public void enablePushReceiver(String userId, ICallbackListener<EnablePushResult> listener) {
        String code = LanDingCloud.check(null);
        enabled = LanDingCloud.OK.equals(code);
        LanDingCloud.reply(listener, new EnablePushResult(), code);
    }

    @Override
    public void disenablePushReciever(ICallbackListener<DisenablePushResult> listener) {
        disenablePushReciever(null, listener);
    }

    @Override
    public void disenablePushReciever(String userId, ICallbackListener<DisenablePushResult> listener) {
        enabled = false;
        LanDingCloud.reply(listener, new DisenablePushResult(), LanDingCloud.OK);
    }

    /** The alarms of the camera type (its device id) raised before eventId (a time), all of them. */
    @Override
    public void getPushMessageList(String type, Long eventId, int countImg, ICallbackListener<GetPushListResult> listener) {
        GetPushListResult result = new GetPushListResult();
        String code = LanDingCloud.check(type);
        if (LanDingCloud.OK.equals(code)) {
            result.setEventList(LanDingCloud.alarms(type, eventId));
        }
        LanDingCloud.reply(listener, result, code);
    }

    @Override
    public void flagPushReaded(String type, boolean isread, ICallbackListener<FlagMsgIsReadedResult> listener) {
        LanDingCloud.reply(listener, new FlagMsgIsReadedResult(), LanDingCloud.check(null));
    }

    @Override
    public void flagPushReaded(long[] eventIds, boolean isread, ICallbackListener<FlagMsgIsReadedResult> listener) {
        LanDingCloud.reply(listener, new FlagMsgIsReadedResult(), LanDingCloud.check(null));
    }

    @Override
    public void deletePushEvent(String type, ICallbackListener<DeletePushMsgResult> listener) {
        LanDingCloud.reply(listener, new DeletePushMsgResult(), LanDingCloud.check(null));
    }

    @Override
    public void deletePushEvent(List<Long> eventIds, ICallbackListener<DeletePushMsgResult> listener) {
        LanDingCloud.reply(listener, new DeletePushMsgResult(), LanDingCloud.check(null));
    }

    @Override
    public PushInfo getPushInfo() {
        PushInfo info = new PushInfo();
        info.setResultCode(enabled ? LanDingCloud.OK : LanDingCloud.NOT_LOGGED_IN);
        return info;
    }

    @Override
    public void getDevicePushSetting(String hostName, ICallbackListener<GetDevicePushSettingResult> listener) {
        LanDingCloud.reply(listener, new GetDevicePushSettingResult(), LanDingCloud.check(hostName));
    }

    @Override
    public void updateDevicePushSetting(String hostName, boolean state, Date stime, Date etime, ICallbackListener<UpdateDevicePushSetting> listener) {
        LanDingCloud.reply(listener, new UpdateDevicePushSetting(), LanDingCloud.check(hostName));
    }

    @Override
    public void getUnReadSmsCount(String typeId, ICallbackListener<GetUnReadSmsCountResult> listener) {
        LanDingCloud.reply(listener, new GetUnReadSmsCountResult(), LanDingCloud.check(null));
    }
}
