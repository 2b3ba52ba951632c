// Stand-in for the LeChange open SDK (com.lechange.opensdk), loaded from the downloaded lechangeSDK.dex.
package com.lechange.opensdk.api;

import android.content.Context;

import com.lechange.opensdk.api.bean.BindDevice;
import com.lechange.opensdk.api.bean.BindDeviceInfo;
import com.lechange.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lechange.opensdk.api.bean.DeviceList;
import com.lechange.opensdk.api.bean.DeviceOnline;
import com.lechange.opensdk.api.bean.GetAlarmMessage;
import com.lechange.opensdk.api.bean.ModifyDeviceAlarmPlan;
import com.lechange.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lechange.opensdk.api.bean.QueryLocalRecords;
import com.lechange.opensdk.api.bean.SetStorageStrategy;
import com.lechange.opensdk.api.bean.UnBindDevice;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

/**
 * The SDK's entry: requests answered by the in-memory platform (LCCloud). Every request needs a
 * token that the platform gave ("TK1002" otherwise); a camera the platform does not know answers
 * "DV1002", one bound to another account "DV1003".
 */
public final class LCOpenSDK_Api {

    private LCOpenSDK_Api() {
    }

    public static void initOpenApi(Context context) {
    }

    public static void setHost(String host) {
        LCCloud.host = host == null ? "" : host;
    }

    public static String getHost() {
        return LCCloud.host;
    }

    public static BaseResponse request(BaseRequest request, int timeout) {
        synchronized (LCCloud.class) {
            return answer(request);
        }
    }

    private static BaseResponse fail(BaseResponse r, String code, String msg, BaseRequest req) {
        r.setResult(code, msg, req.getBody());
        return r;
    }

    private static BaseResponse answer(BaseRequest req) {
        if (req instanceof DeviceList) {
            DeviceList q = (DeviceList) req;
            DeviceList.Response r = new DeviceList.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            for (LCCloud.Camera c : LCCloud.boundTo(q.data.token)) {
                DeviceList.ResponseData.DevicesElement e = new DeviceList.ResponseData.DevicesElement();
                e.deviceId = c.deviceId;
                e.name = c.name;
                e.status = c.online ? 1 : 0;
                e.channelNum = 1;
                r.data.devices.add(e);
            }
            return ok(r, req);
        }
        if (req instanceof BindDeviceInfo) {
            BindDeviceInfo q = (BindDeviceInfo) req;
            BindDeviceInfo.Response r = new BindDeviceInfo.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.lookup(q.data.deviceId);
            if (c == null || !q.data.token.equals(c.owner)) return fail(r, "DV1002", "device not bound", req);
            r.data.deviceId = c.deviceId;
            r.data.name = c.name;
            r.data.status = c.online ? 1 : 0;
            BindDeviceInfo.ResponseData.ChannelsElement ch = new BindDeviceInfo.ResponseData.ChannelsElement();
            ch.channelId = "0";
            ch.channelName = c.name;
            ch.channelOnline = c.online ? 1 : 0;
            ch.alarmStatus = c.alarmOn ? 1 : 0;
            r.data.channels.add(ch);
            return ok(r, req);
        }
        if (req instanceof DeviceOnline) {
            DeviceOnline q = (DeviceOnline) req;
            DeviceOnline.Response r = new DeviceOnline.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.lookup(q.data.deviceId);
            r.data.deviceId = q.data.deviceId;
            r.data.onLine = c != null && c.online ? "1" : "0";
            return ok(r, req);
        }
        if (req instanceof CheckDeviceBindOrNot) {
            CheckDeviceBindOrNot q = (CheckDeviceBindOrNot) req;
            CheckDeviceBindOrNot.Response r = new CheckDeviceBindOrNot.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.lookup(q.data.deviceId);
            r.data.isBind = c != null && c.owner != null;
            r.data.isMine = c != null && q.data.token.equals(c.owner);
            return ok(r, req);
        }
        if (req instanceof BindDevice) {
            BindDevice q = (BindDevice) req;
            BindDevice.Response r = new BindDevice.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.lookup(q.data.deviceId);
            if (c == null || !c.online) return fail(r, "DV1007", "device offline", req);
            if (c.owner != null && !c.owner.equals(q.data.token)) return fail(r, "DV1003", "bound to another account", req);
            c.owner = q.data.token;
            return ok(r, req);
        }
        if (req instanceof UnBindDevice) {
            UnBindDevice q = (UnBindDevice) req;
            UnBindDevice.Response r = new UnBindDevice.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.get(q.data.deviceId);
            if (c == null || !q.data.token.equals(c.owner)) return fail(r, "DV1002", "device not bound", req);
            c.owner = null;
            return ok(r, req);
        }
        if (req instanceof GetAlarmMessage) {
            GetAlarmMessage q = (GetAlarmMessage) req;
            GetAlarmMessage.Response r = new GetAlarmMessage.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.get(q.data.deviceId);
            if (c == null || !q.data.token.equals(c.owner)) return fail(r, "DV1002", "device not bound", req);
            long begin = LCCloud.parseTime(q.data.beginTime, Long.MIN_VALUE);
            long end = LCCloud.parseTime(q.data.endTime, Long.MAX_VALUE);
            int max = parseInt(q.data.count, 20);
            for (long[] a : c.alarms) {
                if (a[1] < begin || a[1] > end || r.data.alarms.size() >= max) continue;
                GetAlarmMessage.ResponseData.AlarmsElement e = new GetAlarmMessage.ResponseData.AlarmsElement();
                e.alarmId = a[0];
                e.time = a[1];
                e.type = (int) a[2];
                e.deviceId = c.deviceId;
                e.channelId = "0";
                e.name = c.name;
                e.localDate = LCCloud.formatTime(a[1]);
                // the alarm's picture, kept on the platform's host
                e.picurlArray.add((LCCloud.host.contains("://") ? "" : "https://") + LCCloud.host + "/alarm/" + c.deviceId + "/" + a[0] + ".jpg");
                e.thumbUrl = "";
                r.data.alarms.add(e);
            }
            r.data.count = String.valueOf(r.data.alarms.size());
            return ok(r, req);
        }
        if (req instanceof QueryLocalRecords) {
            QueryLocalRecords q = (QueryLocalRecords) req;
            QueryLocalRecords.Response r = new QueryLocalRecords.Response();
            if (unknown(q.data.token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.get(q.data.deviceId);
            if (c == null || !q.data.token.equals(c.owner)) return fail(r, "DV1002", "device not bound", req);
            long begin = LCCloud.parseTime(q.data.beginTime, Long.MIN_VALUE);
            long end = LCCloud.parseTime(q.data.endTime, Long.MAX_VALUE);
            for (long[] rec : c.records) {
                if (rec[1] < begin || rec[0] > end) continue;
                QueryLocalRecords.ResponseData.RecordsElement e = new QueryLocalRecords.ResponseData.RecordsElement();
                e.recordId = c.deviceId + "-" + rec[0];
                e.channelID = "0";
                e.beginTime = LCCloud.formatTime(rec[0]);
                e.endTime = LCCloud.formatTime(rec[1]);
                e.fileLength = 0;
                e.type = "All";
                r.data.records.add(e);
            }
            return ok(r, req);
        }
        if (req instanceof SetStorageStrategy || req instanceof ModifyDeviceAlarmPlan || req instanceof ModifyDeviceAlarmStatus) {
            String token;
            String deviceId;
            BaseResponse r;
            if (req instanceof SetStorageStrategy) {
                token = ((SetStorageStrategy) req).data.token;
                deviceId = ((SetStorageStrategy) req).data.deviceId;
                r = new SetStorageStrategy.Response();
            } else if (req instanceof ModifyDeviceAlarmPlan) {
                token = ((ModifyDeviceAlarmPlan) req).data.token;
                deviceId = ((ModifyDeviceAlarmPlan) req).data.deviceId;
                r = new ModifyDeviceAlarmPlan.Response();
            } else {
                token = ((ModifyDeviceAlarmStatus) req).data.token;
                deviceId = ((ModifyDeviceAlarmStatus) req).data.deviceId;
                r = new ModifyDeviceAlarmStatus.Response();
            }
            if (unknown(token)) return fail(r, "TK1002", "token invalid", req);
            LCCloud.Camera c = LCCloud.get(deviceId);
            if (c == null || !token.equals(c.owner)) return fail(r, "DV1002", "device not bound", req);
            if (req instanceof ModifyDeviceAlarmStatus) {
                c.alarmOn = ((ModifyDeviceAlarmStatus) req).data.enable;
            }
            return ok(r, req);
        }
        BaseResponse r = new BaseResponse();
        return fail(r, "OP1009", "unknown method", req);
    }

    private static BaseResponse ok(BaseResponse r, BaseRequest req) {
        r.setResult("0", "操作成功", req.getBody());
        return r;
    }

    /** A token the platform did not give (getUserToken). */
    private static boolean unknown(String token) {
        return token == null || !LCCloud.isToken(token);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
