/*
 * Receives callbacks from the push SDK's intent service and mostly logs them. Transparent data
 * messages are acknowledged with a feedback call, and then their payload is decoded as JSON. A
 * "RZSC" category carries an upload strategy that is handed to StatisticsService under the
 * "pushStrategy" flag. Category "2" is parsed as a DevOnlineDT and passed to
 * DeviceOnlineHelper.report. Command results are routed by action code to small handlers that only
 * log their fields.
 */
package com.ctc.itv.yueme.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ctc.itv.yueme.util.DeviceOnlineHelper;
import com.ctc.itv.yueme.util.GsonUtils;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.mvp.model.jsondata.DevOnlineDT;
import com.ctc.itv.yueme.mvp.model.jsondata.UploadStrategyDT;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import org.json.JSONObject;

public class MsgIntentService extends GTIntentService {

    final static String TAG = "push";


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Acknowledges the message to the push service with feedback action 90001, using its task
        // and message ids; the outcome is only logged and does not stop the payload handling
        // below.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android, so
            // the sender must encode the JSON compatibly.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            // Malformed JSON or any missing key throws inside this block and is only printed, so a
            // bad message produces no strategy update and no device report.
            try {
                JSONObject msgObj = new JSONObject(data);
                // Payloads without a "category" key are logged above and otherwise dropped.
                if (msgObj.has("category")) {
                    String category = msgObj.getString("category");
                    // Only two categories are acted on: "RZSC" starts a pushed strategy, and "2"
                    // forwards the whole payload, parsed as DevOnlineDT, to
                    // DeviceOnlineHelper.report with 1; any other category is ignored.
                    if ("RZSC".equals(category)) {
                        String strategyMsg = msgObj.getString("message");
                        LogUtil.log("strategy push = " + strategyMsg);
                        LogUtil.log("context = " + context);
                        // The nested "message" field is itself a JSON string that Gson maps to a
                        // StrategyDT; it travels to StatisticsService as a Serializable extra.
                        UploadStrategyDT.StrategyDT strategyDT = GsonUtils.getGson().fromJson(strategyMsg, UploadStrategyDT.StrategyDT.class);
                        Intent startService = new Intent(context, StatisticsService.class);
                        startService.putExtra("flag", "pushStrategy");
                        // This key is read after the strategy is parsed: if "uploadUrl" is absent,
                        // getString throws and the service is never started, even when the
                        // strategy itself was valid.
                        String uploadUrl = msgObj.getString("uploadUrl");
                        startService.putExtra("uploadUrl", uploadUrl);
                        startService.putExtra("pushData", strategyDT);
                        // StatisticsService cancels its pending timed uploads and takes this
                        // strategy and upload URL. It then uploads all stored records at once
                        // before executing the strategy.
                        context.startService(startService);
                    } else if ("2".equals(category)) {
                        //设备上下线
                        DeviceOnlineHelper.report(context, 1, GsonUtils.fromJson(data, DevOnlineDT.class));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Separator that closes each message's log block; it is written whether or not the payload
        // was handled.
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        // The client id is only logged here, at error level; nothing stores it.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + cid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();

        // Each action code selects the message subtype it is cast to. A code that matches none of
        // the four branches is logged above and dropped.
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);

        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);

        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);

        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Notification messages are shown by the SDK itself; the arrival and click callbacks only
        // log the message fields and take no further action.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * Set-tag, bind-alias and unbind-alias results carry a serial number and a result code, which
     * are logged and not acted on.
     */
    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code);
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code);
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code);
    }

    /**
     * Logs the feedback confirmation's ids, result, client id and timestamp; no retry or state
     * change follows from it.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
