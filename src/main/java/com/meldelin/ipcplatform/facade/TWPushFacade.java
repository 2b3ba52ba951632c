/*
 * Declares the push-messaging calls: starting and stopping the service, enabling or disabling
 * receipt with or without a user id, listing, flagging and deleting messages, per-device push
 * settings with a start and end time, and an unread count. All methods except getPushInfo return
 * void and answer through an ICallbackListener typed to their result.
 */
package com.meldelin.ipcplatform.facade;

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

public interface TWPushFacade {

    /**
     * 启动推送
     * @param listener
     */
    public void startPushService(ICallbackListener<StartPushServiceResult> listener);

    /**
     * 停止推送
     * @param listener
     */
    public void stopPushService(ICallbackListener<StopPushServiceResult> listener);

    /***
     * 开启推送消息接收
     * @param listener
     */
    void enablePushReceiver(ICallbackListener<EnablePushResult> listener);

    /**
     * Overload that passes the user explicitly as userId; disenablePushReciever has the same pair
     * of forms.
     */
    void enablePushReceiver(String userId, ICallbackListener<EnablePushResult> listener);

    /***
     * 关闭推送消息接收
     * @param listener
     */
    void disenablePushReciever(ICallbackListener<DisenablePushResult> listener);

    void disenablePushReciever(String userId, ICallbackListener<DisenablePushResult> listener);

    /**
     * eventId is a boxed Long, so the compiler accepts null for it; what null means is left to the
     * implementation.
     */
    void getPushMessageList(String type, Long eventId, int countImg, ICallbackListener<GetPushListResult> listener);

    /**
     * Selects messages by a type string; the overload below selects them by an array of event ids
     * instead.
     */
    void flagPushReaded(String type, boolean isread, ICallbackListener<FlagMsgIsReadedResult> listener);

    void flagPushReaded(long[] eventIds, boolean isread, ICallbackListener<FlagMsgIsReadedResult> listener);

    void deletePushEvent(String type, ICallbackListener<DeletePushMsgResult> listener);

    /**
     * Mirrors flagPushReaded's split, selecting by type or by ids, but takes the ids as a List of
     * Long rather than a long array.
     */
    void deletePushEvent(List<Long> eventIds, ICallbackListener<DeletePushMsgResult> listener);

    /**
     * The only synchronous call in this interface: PushInfo is returned directly, not through a
     * listener.
     */
    PushInfo getPushInfo();

    /**
     * 
     * @param hostName 设备 Id
     * @param listener 回调接口
     */
    void getDevicePushSetting(String hostName, ICallbackListener<GetDevicePushSettingResult> listener);

    /**
     *
     * @param hostName 设备 Id
     * @param state 推送状态
     * @param stime 推送起始时间
     * @param etime 推送结束时间
     * @param listener 回调接口
     */
    void updateDevicePushSetting(String hostName, boolean state, Date stime, Date etime, ICallbackListener<UpdateDevicePushSetting> listener);

    /**
     * typeId is a String, like the type argument of the list, flag and delete methods.
     */
    void getUnReadSmsCount(String typeId, ICallbackListener<GetUnReadSmsCountResult> listener);
}
