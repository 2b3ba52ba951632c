// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: the account, its cameras and their alarms, held in memory.
package com.meldelin.ipcplatform.support.ct;

import android.os.Handler;
import android.os.Looper;

import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.push.PushMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One account: logging in with a platform token opens it; bound cameras are on line. A call made
 * before logging in answers "1001" (not logged in); one about a camera that is not bound, "2001".
 */
public final class LanDingCloud {
    static final String OK = "0";
    static final String NOT_LOGGED_IN = "1001";
    static final String NO_DEVICE = "2001";
    static String token;
    static final Map<String, DeviceInfo> devices = new LinkedHashMap<String, DeviceInfo>();
    static final List<PushMessageModel> alarms = new ArrayList<PushMessageModel>();

    private LanDingCloud() {
    }

    /** Signs the account out and unbinds its cameras. */
    public static synchronized void reset() {
        token = null;
        devices.clear();
        alarms.clear();
    }

    /** A camera bound to the account, on line. */
    public static synchronized DeviceInfo addCamera(String deviceId, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(deviceId);
        device.setName(name);
        device.setOnline(true);
        devices.put(deviceId, device);
        return device;
    }

    /** The bound camera, or null. */
    public static synchronized DeviceInfo get(String deviceId) {
        return devices.get(deviceId);
    }

    /** An alarm the camera raised at time, with the clip it recorded, seconds long (named camera-date-seconds.mp4). */
    public static synchronized PushMessageModel addAlarm(String deviceId, long time, int seconds) {
        PushMessageModel alarm = new PushMessageModel();
        alarm.setCtime(time);
        alarm.setVideo_path(deviceId + "-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(time))
                + "-" + seconds + ".mp4");
        alarms.add(0, alarm);
        return alarm;
    }

    /** The camera's alarms raised before the time (any time when null), newest first. */
    static synchronized List<PushMessageModel> alarms(String deviceId, Long before) {
        List<PushMessageModel> found = new ArrayList<PushMessageModel>();
        for (PushMessageModel alarm : alarms) {
            if (alarm.getVideo_path().startsWith(deviceId + "-") && (before == null || alarm.getCtime() < before)) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The camera's alarm clip at that path, or null. */
    static synchronized PushMessageModel clip(String deviceId, String videoPath) {
        for (PushMessageModel alarm : alarms(deviceId, null)) {
            if (alarm.getVideo_path().equals(videoPath)) {
                return alarm;
            }
        }
        return null;
    }

    static synchronized List<DeviceInfo> list() {
        return new ArrayList<DeviceInfo>(devices.values());
    }

    /** The code for a call about this camera, or about the account when deviceId is null. */
    static synchronized String check(String deviceId) {
        if (token == null) {
            return NOT_LOGGED_IN;
        }
        return deviceId == null || devices.containsKey(deviceId) ? OK : NO_DEVICE;
    }

    /** The answer reaches the listener on the main thread, after the call has returned (as the platform's would). */
    static <T extends ResponseResult> void reply(final ICallbackListener<T> listener, final T result, String code) {
        result.setResultCode(code);
        result.setResultMsg(OK.equals(code) ? "" : "error " + code);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onListenerResult(result);
                }
            });
        }
    }
}
